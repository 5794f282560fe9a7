package com.dorbebex.honorcoresdk;

import unnamed.EmptyText;

public class LoginConfig {
    private static String googleClientId;

    public static void setLocaleTag(String localeTag) {
        EmptyText.DEFAULT_TEXT = localeTag;
    }

    /**
     * The service country of the next sign-in; the app sets it before it opens the login. The
     * sign-in screens here ask for none, so it is not kept.
     */
    public static void setCountryCode(String code) {
    }

    public static void setGoogleClientId(String clientId) {
        googleClientId = clientId;
    }

    /**
     * Returns null while unset, and the sign-in click then stops early.
     */
    public static String getGoogleClientId() {
        return googleClientId;
    }
}
