package unnamed;

import com.hihonor.community.R;

/**
 * Style resources of the base widgets.
 */
public class StyleIds {
    public static final int dialog_theme = R.style.dialog_theme;
}
