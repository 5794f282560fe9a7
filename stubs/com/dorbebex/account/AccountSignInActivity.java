/*
 * Stand-in for the vendor account app's sign-in screen (not available here), which the login
 * chooser opens by its intent action.
 */
package com.dorbebex.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbebex.honorcoresdk.account.Account;

import java.util.Locale;

/**
 * Stand-in for the vendor account app's sign-in screen, which the login chooser opens through
 * GoogleAccountMapper.intent (action {@link #ACTION_SIGN_IN}, result forwarded to the screen that
 * asked for the login). The user types an account name; the screen answers as the account app
 * does: result 1024 with a signed-in vendor Account (type 1) under "core_honor_account". Its
 * access token is the lower-case name followed by "-token", the form the stand-in server's seed
 * accounts have, so the same name always signs in the same account.
 */
public class AccountSignInActivity extends Activity {
    public static final String ACTION_SIGN_IN = "com.dorbebex.account.action.SIGN_IN";

    public EditText nameField;

    public Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 96, 48, 48);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setText("Device account sign-in");
        title.setTextColor(0xFF222222);
        title.setTextSize(20);
        root.addView(title);
        nameField = new EditText(this);
        nameField.setHint("Account name");
        root.addView(nameField);
        signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(nameField.getText().toString().trim());
            }
        });
        root.addView(signInButton);
        setContentView(root);
    }

    private void signIn(String name) {
        if (TextUtils.isEmpty(name)) {
            nameField.setError("Enter an account name");
            return;
        }
        Account account = new Account();
        account.setStatus(0);
        account.setThirdPartyAccountType(1);
        account.setAccessToken(name.toLowerCase(Locale.ROOT).replaceAll("\\s+", "") + "-token");
        account.setNickName(name);
        account.setSource("account");
        account.setSourceId(name);
        Intent result = new Intent();
        result.putExtra("core_honor_account", account);
        setResult(1024, result);
        finish();
    }
}
