/*
 * Stand-in for com.luck.picture.lib.style.PictureParameterStyle of PictureSelector (not served),
 * with the ProGuard-renamed fields the app reads.
 */
package com.luck.picture.lib.style;

/** Drawables that restyle the picker; 0 keeps the picker's own. */
public class PictureParameterStyle {
    /** Background of the selected-count badge in the album list. */
    public int R;
    /** Background of an album list row. */
    public int V;
}
