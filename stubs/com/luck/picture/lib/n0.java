/*
 * Stand-in for com.luck.picture.lib.R.raw of PictureSelector (not served), under the
 * ProGuard-renamed names the app reads (class n0). The resources are the stand-in's own
 * (the stub_picture_* resources).
 */
package com.luck.picture.lib;

import com.hihonor.community.R;

/** Picker resources, raw: a the picker's sound. */
public final class n0 {
    private n0() {
    }

    public static final int a = R.raw.stub_picture_music;
}
