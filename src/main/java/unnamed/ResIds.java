/*
 * Copies view ids from the generated R class into static constants, which the base screens and
 * widgets use to find their views. Each value is read once when the class is first loaded and does
 * not change afterwards. A layout change that drops or renames one of these ids makes this class
 * fail to compile, instead of failing at runtime.
 */
package unnamed;

import com.hihonor.community.R;

/**
 * View ids of the base screens and widgets (privacy dialog, country picker, web page, empty view,
 * loading dialog, navigation bar).
 */
public class ResIds {
    /**
     * Each constant keeps the exact name of its R.id field, which is why camelCase and snake_case
     * names stand side by side. Renaming an id in a layout means renaming the constant here too.
     */
    public static final int agreeButton = R.id.agreeButton;
    public static final int agreeCheckBox = R.id.agreeCheckBox;
    public static final int cancelButton = R.id.cancelButton;
    public static final int closeImage = R.id.closeImage;
    public static final int contentText = R.id.contentText;
    public static final int dialogLinkText = R.id.dialogLinkText;
    public static final int empty_error_layout = R.id.empty_error_layout;
    public static final int empty_forum_button = R.id.empty_forum_button;
    public static final int empty_icon = R.id.empty_icon;
    public static final int empty_loading_icon = R.id.empty_loading_icon;
    public static final int empty_loading_layout = R.id.empty_loading_layout;
    public static final int empty_message = R.id.empty_message;
    public static final int empty_text_layout = R.id.empty_text_layout;
    public static final int footerLayout = R.id.footerLayout;
    public static final int footerText = R.id.footerText;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int iv_select = R.id.iv_select;
    public static final int loading_icon = R.id.loading_icon;
    public static final int loading_message = R.id.loading_message;
    public static final int nav_back = R.id.nav_back;
    public static final int nav_container = R.id.nav_container;
    public static final int nav_left_icon = R.id.nav_left_icon;
    public static final int nav_left_text = R.id.nav_left_text;
    public static final int nav_right = R.id.nav_right;
    public static final int nav_right_icon = R.id.nav_right_icon;
    public static final int nav_right_second_icon = R.id.nav_right_second_icon;
    public static final int nav_right_text = R.id.nav_right_text;
    public static final int nav_title = R.id.nav_title;
    public static final int nav_title_icon = R.id.nav_title_icon;
    public static final int nav_title_text = R.id.nav_title_text;
    /**
     * navigationBar follows the nav_ ids because the constants are sorted by name, and the
     * underscore in "nav_" sorts before the "i" of "navi". Keep new ids in that order.
     */
    public static final int navigationBar = R.id.navigationBar;
    public static final int nextLayout = R.id.nextLayout;
    public static final int privacyText = R.id.privacyText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rootLayout = R.id.rootLayout;
    public static final int secondAgreeButton = R.id.secondAgreeButton;
    public static final int secondCancelButton = R.id.secondCancelButton;
    public static final int settingsButton = R.id.settingsButton;
    public static final int tv_country = R.id.tv_country;
    public static final int userText = R.id.userText;
    public static final int webContainer = R.id.webContainer;
    public static final int webView = R.id.webView;
}
