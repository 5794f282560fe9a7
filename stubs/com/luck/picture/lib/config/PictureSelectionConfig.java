/*
 * Stand-in for com.luck.picture.lib.config.PictureSelectionConfig of PictureSelector (not
 * served), with the ProGuard-renamed fields the app reads.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureParameterStyle;

/** The picker's settings. */
public class PictureSelectionConfig {
    /** The image loader of the picker screens. */
    public static ImageEngine W0;

    /** The media kind listed, see {@link a}. */
    public int c = a.p();
    /** The style, or null for the default. */
    public PictureParameterStyle f;
}
