/*
 * Holds the layout resource ids of the privacy dialogs, language and country selection, web pages,
 * loading dialog, empty and no-network views and navigation bar. Each is copied from R.layout when
 * the class loads, so other code can refer to these layouts through one class.
 */
package unnamed;

import com.hihonor.community.R;

/**
 * Layout resources of the base screens and widgets.
 */
public class LayoutIds {
    public static final int activityPrivacyDialog = R.layout.activity_privacy_dialog;
    public static final int activitySelectLanguage = R.layout.activity_select_language;
    public static final int activityWeb = R.layout.activity_web;
    public static final int activityWebAgreement = R.layout.activity_web_agreement;
    public static final int activityWebCommon = R.layout.activity_web_common;
    public static final int dialogPrivacyFirst = R.layout.dialog_privacy_first;
    public static final int dialogPrivacyFirstExtended = R.layout.dialog_privacy_first_extended;
    public static final int dialogPrivacySecond = R.layout.dialog_privacy_second;
    /**
     * These snake-case names match their layout file names, and they are used the same way as the
     * camel-case constants.
     */
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int empty_layout = R.layout.empty_layout;
    public static final int itemSelectCountry = R.layout.item_select_country;
    public static final int layoutNoNetwork = R.layout.layout_no_network;
    public static final int view_empty = R.layout.view_empty;
    public static final int view_navigation_bar = R.layout.view_navigation_bar;
}
