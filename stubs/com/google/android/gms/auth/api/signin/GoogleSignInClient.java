/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google Play
 * services (not usable here: no Play services on the host).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/** Makes the intent of the sign-in screen for its options. */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The sign-in screen ({@link SignInHubActivity}); start it for a result. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_ID_TOKEN_CLIENT, options.idTokenClientId);
        intent.putExtra(SignInHubActivity.EXTRA_AUTH_CODE_CLIENT, options.serverAuthCodeClientId);
        intent.putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.requestEmail);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        intent.putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, scopes);
        return intent;
    }
}
