/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google Play services (not
 * usable here: no Play services on the host). The sign-in screen is {@link SignInHubActivity}.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry point of Google sign-in. */
public final class GoogleSignIn {
    /** Status of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;
    /** Status of a result without data. */
    static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the account from the sign-in screen's result, or the failure status. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(INTERNAL_ERROR));
        }
        GoogleSignInAccount account = data.getParcelableExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(
                    data.getIntExtra(SignInHubActivity.EXTRA_STATUS, INTERNAL_ERROR)));
        }
        return Tasks.forResult(account);
    }
}
