/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType of PictureSelector (not served), under
 * the ProGuard-renamed names the app calls (class a, o(), p()).
 */
package com.luck.picture.lib.config;

/** The media kinds the picker lists. */
public final class a {
    private a() {
    }

    /** Audio. */
    public static int o() {
        return 3;
    }

    /** Pictures. */
    public static int p() {
        return 1;
    }
}
