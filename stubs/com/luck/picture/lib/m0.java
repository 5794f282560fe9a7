/*
 * Stand-in for com.luck.picture.lib.R.layout of PictureSelector (not served), under the
 * ProGuard-renamed names the app reads (class m0). The resources are the stand-in's own
 * (the stub_picture_* resources).
 */
package com.luck.picture.lib;

import com.hihonor.community.R;

/** Picker resources, layout: c the album folder row. */
public final class m0 {
    private m0() {
    }

    public static final int c = R.layout.stub_picture_album_folder_item;
}
