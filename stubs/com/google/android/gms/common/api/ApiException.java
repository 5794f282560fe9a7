/*
 * Stand-in for com.google.android.gms.common.api.ApiException of Google Play services (not
 * usable here: no Play services on the host).
 */
package com.google.android.gms.common.api;

/** A failed Play services call with its status code (e.g. 12501 sign-in cancelled). */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
