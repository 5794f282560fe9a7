/*
 * Stand-in for com.luck.picture.lib.R.drawable of PictureSelector (not served), under the
 * ProGuard-renamed names the app reads (class k0). The resources are the stand-in's own
 * (the stub_picture_* resources).
 */
package com.luck.picture.lib;

import com.hihonor.community.R;

/** Picker resources, drawable: b the audio cover placeholder. */
public final class k0 {
    private k0() {
    }

    public static final int b = R.drawable.stub_picture_audio_placeholder;
}
