/*
 * Stand-in for com.luck.picture.lib.R.string of PictureSelector (not served), under the
 * ProGuard-renamed names the app reads (class o0). The resources are the stand-in's own
 * (the stub_picture_* resources).
 */
package com.luck.picture.lib;

import com.hihonor.community.R;

/** Picker resources, string: a "all audio", f "camera roll", g "%s(%d)" (folder name and count). */
public final class o0 {
    private o0() {
    }

    public static final int a = R.string.stub_picture_all_audio;
    public static final int f = R.string.stub_picture_camera_roll;
    public static final int g = R.string.stub_picture_folder_title;
}
