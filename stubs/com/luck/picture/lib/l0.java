/*
 * Stand-in for com.luck.picture.lib.R.id of PictureSelector (not served), under the
 * ProGuard-renamed names the app reads (class l0). The resources are the stand-in's own
 * (the stub_picture_* resources).
 */
package com.luck.picture.lib;

import com.hihonor.community.R;

/** Picker resources, id: i folder cover, Y folder name, g0 selected-count badge. */
public final class l0 {
    private l0() {
    }

    public static final int i = R.id.stub_picture_folder_cover;
    public static final int Y = R.id.stub_picture_folder_name;
    public static final int g0 = R.id.stub_picture_folder_checked_count;
}
