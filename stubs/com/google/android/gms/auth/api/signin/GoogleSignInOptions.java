/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Google Play
 * services (not usable here: no Play services on the host).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What a Google sign-in asks for: an ID token, a server auth code, the e-mail, scopes. */
public final class GoogleSignInOptions {

    /** Asks for the user's ID and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<Scope>(), null, null, false);

    final List<Scope> scopes;
    final String idTokenClientId;
    final String serverAuthCodeClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(List<Scope> scopes, String idTokenClientId,
            String serverAuthCodeClientId, boolean requestEmail) {
        this.scopes = scopes;
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private String idTokenClientId;
        private String serverAuthCodeClientId;
        private boolean requestEmail;

        /** Starts from the given options. */
        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
            requestEmail = options.requestEmail;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        /** The account will carry an ID token for this server client id. */
        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        /** The account will carry a one-time code for this server client id. */
        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, idTokenClientId, serverAuthCodeClientId,
                    requestEmail);
        }
    }
}
