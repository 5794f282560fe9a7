package unnamed;

import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * The picker's look for the app's picture pickers: the picker's own drawables (0) for the
 * album rows and the selected-count badge.
 */
public final class PickerStyleFactory {
    private PickerStyleFactory() {
    }

    public static PictureParameterStyle getStyle() {
        return new PictureParameterStyle();
    }
}
