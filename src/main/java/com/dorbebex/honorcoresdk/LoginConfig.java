package com.dorbebex.honorcoresdk;

import unnamed.EmptyText;

public class LoginConfig {
    private static String googleClientId;

    public static void setLocaleTag(String localeTag) {
        EmptyText.localeTag = localeTag;
    }

    /**
     * Returns null while unset, and the sign-in click then stops early.
     */
    public static String getGoogleClientId() {
        return googleClientId;
    }
}
