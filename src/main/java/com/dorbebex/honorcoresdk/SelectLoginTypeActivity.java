/*
 * Lets the user pick a sign-in method and hands the chosen account back to the caller. Before any
 * layout is inflated, onCreate resolves a locale tag, either the configured one or the system one,
 * and applies it to this activity's resources. It then shows the Google and Honor choices that the
 * extras enable. The Google button builds sign-in options from loginType and the configured client
 * id and starts the Google flow with request code 9001. onActivityResult turns that outcome into a
 * result through returnGoogleAccount or returnErrorResult, while the Honor button hands off to a
 * shared intent instead.
 */
package com.dorbebex.honorcoresdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorbebex.honorcoresdk.account.Account;

import java.util.Locale;

import unnamed.EmptyText;
import unnamed.GoogleAccountMapper;
import unnamed.ThrottledClickListener;

/**
 * Shows the sign-in choices enabled by the "honor_type" and "google_type" extras and returns
 * result code 1024 with the account under "core_honor_account". The login route opens it.
 */
@Route(path = "/app/login")
public class SelectLoginTypeActivity extends AppCompatActivity {
    /**
     * Initial loginType; onCreate always replaces it with the extra or its default of 3.
     */
    public static final int DEFAULT_TYPE = 0;

    public ImageView googleButton;

    public TextView googleHintView;

    public Button honorButton;

    public Intent intent;

    /**
     * Chooses the Google sign-in options in the Google button handler: 1, 2, or anything else.
     */
    public int loginType = DEFAULT_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context gives the system locale when no tag has been configured.
        Context context = getApplicationContext();
        // use the configured locale tag, or fall back to the system locale and remember it
        String locale;
        if (!TextUtils.isEmpty(EmptyText.DEFAULT_TEXT)) {
            locale = EmptyText.DEFAULT_TEXT;
        } else {
            Configuration appConfiguration = context.getResources().getConfiguration();
            Locale systemLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                systemLocale = appConfiguration.getLocales().get(0);
            } else {
                systemLocale = appConfiguration.locale;
            }
            locale = systemLocale.getLanguage() + "-" + systemLocale.getCountry();
            // Storing the fallback means later screens reuse this tag instead of reading the
            // system locale again.
            EmptyText.DEFAULT_TEXT = locale;
        }
        // Splits the tag on "-": "en-US" gives language "en" and country "US", and "fr" keeps
        // language "fr" with an empty country.
        String language = locale;
        String country = "";
        if (locale.contains("-")) {
            String[] parts = locale.split("-");
            if (parts.length > 0) {
                language = parts[0];
            } else {
                language = "";
            }
            if (parts.length > 1) {
                country = parts[1];
            }
        }
        Locale deviceLocale = new Locale(language, country);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // From API 17 the locale is set through setLocale, and the layout direction follows it, so
        // right-to-left languages mirror the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(deviceLocale);
            configuration.setLayoutDirection(deviceLocale);
        } else {
            configuration.locale = deviceLocale;
        }
        // This must run before super.onCreate and setContentView so the inflated views take their
        // strings from the chosen locale.
        resources.updateConfiguration(configuration, displayMetrics);

        super.onCreate(savedInstanceState);
        intent = getIntent();
        boolean honorType = intent.getBooleanExtra("honor_type", false);
        boolean googleType = intent.getBooleanExtra("google_type", false);

        // The Google layout is used only when Google is enabled and Honor is not. With both
        // enabled, or neither, the Honor layout is used.
        int layout = (googleType && !honorType) ? LayoutIds.googleLayout : LayoutIds.honorLayout;
        setContentView(layout);

        TextView loginHintText = findViewById(ViewIds.loginHintText);
        ProgressBar pbLoading = findViewById(ViewIds.loadingProgressBar);

        if (intent == null) {
            Log.i("SelectLoginTypeActivity", "intent is null");
            finish();
            return;
        }
        // Without the extra the type is 3, which takes the branch that requests all three options.
        this.loginType = intent.getIntExtra("select_google_login_type", 3);

        // Closing finishes without setResult, so the caller receives the platform's canceled
        // result rather than code 1024.
        findViewById(ViewIds.closeButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        googleHintView = findViewById(ViewIds.googleHintText);
        googleButton = findViewById(ViewIds.googleButton);
        // Both Google views follow the "google_type" extra and are removed from the layout when it
        // is false.
        googleButton.setVisibility(googleType ? View.VISIBLE : View.GONE);
        googleHintView.setVisibility(googleType ? View.VISIBLE : View.GONE);
        googleButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                String googleClientId = LoginConfig.getGoogleClientId();
                // An empty id, or one made only of digits such as "12345", stops here with only a
                // log entry and no sign-in.
                if (TextUtils.isEmpty(googleClientId) || TextUtils.isDigitsOnly(googleClientId)) {
                    Log.e("SelectLoginTypeActivity", "googleClientId is null");
                    return;
                }
                GoogleSignInOptions.Builder optionsBuilder;
                // Type 1 adds the drive.appdata scope and asks for a server auth code. Type 2 asks
                // only for an ID token. Any other type does all three.
                if (1 == loginType) {
                    optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    optionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
                    optionsBuilder.requestServerAuthCode(googleClientId);
                } else if (2 == loginType) {
                    optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    optionsBuilder.requestIdToken(googleClientId);
                } else {
                    optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    optionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"));
                    optionsBuilder.requestIdToken(googleClientId);
                    optionsBuilder.requestServerAuthCode(googleClientId);
                }
                // The email address is requested whichever type was chosen.
                optionsBuilder.requestEmail();
                GoogleSignInOptions gso = optionsBuilder.build();
                SelectLoginTypeActivity thisActivity = SelectLoginTypeActivity.this;
                Intent signInIntent = GoogleSignIn.getClient(thisActivity, gso).getSignInIntent();
                SelectLoginTypeActivity that = SelectLoginTypeActivity.this;
                // 9001 is the request code that onActivityResult matches to recognise this flow.
                that.startActivityForResult(signInIntent, 9001);
            }
        });

        honorButton = findViewById(ViewIds.honorButton);
        // The Honor button and its hint follow the "honor_type" extra.
        honorButton.setVisibility(honorType ? View.VISIBLE : View.GONE);
        TextView hihonorHintText = findViewById(ViewIds.honorHintText);
        hihonorHintText.setVisibility(honorType ? View.VISIBLE : View.GONE);
        honorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the intent is unset. Otherwise this activity finishes
                // without calling setResult: the intent forwards the result to the caller.
                Intent intent = GoogleAccountMapper.intent;
                if (intent == null) {
                    return;
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account =
                        task.getResult(ApiException.class);
                if (task.isSuccessful()) {
                    returnGoogleAccount(account);
                } else {
                    returnErrorResult(((ApiException) task.getException()).getStatusCode());
                }
            } catch (ApiException e) {
                Log.w("SelectLoginTypeActivity", "sign in failed : ", e);
                returnErrorResult(e.getStatusCode());
            }
        }
    }

    /**
     * Sends the caller an account that carries only the failure status and third-party type 2.
     * Failure uses the same result code 1024 as success, so the caller must read the status to
     * tell them apart.
     */
    public final void returnErrorResult(int status) {
        Account account = new Account();
        account.setStatus(status);
        int googleType = 2;
        account.setThirdPartyAccountType(googleType);
        Intent result = new Intent();
        result.putExtra("core_honor_account", account);
        setResult(1024, result);
        finish();
    }

    /**
     * Converts the Google account, saves its source, source id, nickname and avatar under
     * "honor_core_sp", and returns both accounts with result code 1024.
     */
    public final void returnGoogleAccount(GoogleSignInAccount account) {
        Account honorAccount = GoogleAccountMapper.toHonorAccount(account);
        String sp = "honor_core_sp";
        SharedPreferences spPreference =
                getSharedPreferences(sp, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spPreference.edit();
        editor.putString("honor_core_sp_source", honorAccount.getSource());
        editor.putString("honor_core_sp_source_id", honorAccount.getSourceId());
        editor.putString("honor_core_sp_nick_name", honorAccount.getNickName());
        editor.putString("honor_core_sp_avatar", honorAccount.getAvatarUriString());
        // commit writes synchronously, so the saved values are on disk before the activity
        // finishes.
        editor.commit();
        Log.i("SelectLoginTypeActivity", "save successful");
        Intent result = new Intent();
        result.putExtra("core_honor_account", honorAccount);
        // The raw Google account is sent next to the converted one so the caller can read fields
        // that the conversion drops.
        result.putExtra("core_google_account", account);
        setResult(1024, result);
        finish();
    }
}
