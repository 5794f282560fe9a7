/*
 * Stand-in for com.luck.picture.lib.engine.ImageEngine of PictureSelector (not served).
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** Loads the picker's pictures into image views. */
public interface ImageEngine {
    /** Loads the cover picture of an album folder. */
    void loadFolderImage(Context context, String url, ImageView imageView);
}
