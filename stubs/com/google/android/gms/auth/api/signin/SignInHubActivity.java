/*
 * Stand-in for the Google sign-in screen of Google Play services (not usable here: no Play
 * services on the host). It asks for a name and returns a signed-in account for it; the layout
 * is res/layout/stub_sign_in.xml.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.hihonor.community.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The sign-in screen that {@link GoogleSignInClient#getSignInIntent} opens. "Sign in" returns
 * RESULT_OK with the account of the typed name; "Cancel" or back returns status 12501.
 * The account id and e-mail follow from the name, so the same name signs in the same account.
 */
public class SignInHubActivity extends Activity {
    static final String EXTRA_ID_TOKEN_CLIENT = "stub.signin.idTokenClient";
    static final String EXTRA_AUTH_CODE_CLIENT = "stub.signin.authCodeClient";
    static final String EXTRA_REQUEST_EMAIL = "stub.signin.requestEmail";
    static final String EXTRA_SCOPES = "stub.signin.scopes";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_STATUS = "googleSignInStatus";

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_sign_in);
        nameEdit = findViewById(R.id.stub_sign_in_name);
        findViewById(R.id.stub_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.stub_sign_in_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a result the caller sees a cancelled sign-in.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, GoogleSignIn.SIGN_IN_CANCELLED));
    }

    private void signIn() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.stub_sign_in_name_missing));
            return;
        }
        Intent request = getIntent();
        String id = accountId(name);
        String email = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9.]", "") + "@gmail.com";
        int space = name.indexOf(' ');
        String givenName = space < 0 ? name : name.substring(0, space);
        String familyName = space < 0 ? null : name.substring(space + 1).trim();
        String idTokenClient = request.getStringExtra(EXTRA_ID_TOKEN_CLIENT);
        String authCodeClient = request.getStringExtra(EXTRA_AUTH_CODE_CLIENT);
        boolean requestEmail = request.getBooleanExtra(EXTRA_REQUEST_EMAIL, false);
        String idToken = idTokenClient == null ? null
                : idToken(idTokenClient, id, email, name, givenName, familyName);
        String authCode = authCodeClient == null ? null : "4/" + id + "-" + authCodeClient.hashCode();
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken,
                requestEmail ? email : null, name, givenName, familyName, null, authCode);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }

    /** A 21-digit id, the same for the same name in any letter case. */
    private static String accountId(String name) {
        long hash = 1125899906842597L;
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            hash = 31 * hash + c;
        }
        return "1" + String.format(Locale.ROOT, "%020d", hash & Long.MAX_VALUE);
    }

    /**
     * An unsigned token shaped like a Google ID token (header.payload.), whose payload holds the
     * account's id ("sub"), e-mail and names for the server to read.
     */
    private static String idToken(String audience, String id, String email, String name,
            String givenName, String familyName) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("iss", "https://accounts.google.com");
            payload.put("aud", audience);
            payload.put("sub", id);
            payload.put("email", email);
            payload.put("name", name);
            payload.put("given_name", givenName);
            if (familyName != null) {
                payload.put("family_name", familyName);
            }
            return base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
