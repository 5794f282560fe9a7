/*
 * Stand-in for com.google.android.gms.common.api.Scope of Google Play services (not usable
 * here: no Play services on the host).
 */
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope the sign-in asks for. */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
