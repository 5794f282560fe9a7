package unnamed;

import com.hihonor.community.R;

/**
 * Colour resources of the base screens and widgets.
 */
public class ResColors {
    public static final int agreeTextColor = R.color.agree_text_color;
    public static final int linkColor = R.color.link_color;
    public static final int link_text = R.color.link_text;
}
