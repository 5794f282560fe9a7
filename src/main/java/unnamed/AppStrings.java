/*
 * Holds resource ids for the base screens' strings as constants.
 */
package unnamed;

import com.hihonor.community.R;

/**
 * String resources of the base screens (privacy dialog, empty states, loading, login messages).
 */
public class AppStrings {
    /**
     * Each value is an int resource id, not the text; Context.getString resolves it to the string
     * for the current locale.
     */
    public static final int agreementLinkText = R.string.agreement_link_text;
    public static final int businessAuthFailMessage = R.string.business_auth_fail_message;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int empty_data_empty = R.string.empty_data_empty;
    public static final int empty_network_empty = R.string.empty_network_empty;
    public static final int empty_network_error = R.string.empty_network_error;
    public static final int empty_page_empty = R.string.empty_page_empty;
    public static final int empty_page_error = R.string.empty_page_error;
    public static final int footerPrivacyText = R.string.footer_privacy_text;
    public static final int loading = R.string.loading;
    public static final int logging_in = R.string.logging_in;
    public static final int mobileDataPrompt = R.string.mobile_data_prompt;
    public static final int no_network = R.string.no_network;
    public static final int pactSubmitFailed = R.string.pact_submit_failed;
    public static final int permissionDescHtml = R.string.permission_desc_html;
    public static final int privacyDesc = R.string.privacy_desc;
    public static final int privacyDescExtended = R.string.privacy_desc_extended;
    public static final int privacyLinkText = R.string.privacy_link_text;
    /**
     * The policy and agreement addresses are string resources too, so a locale's values file can
     * give a different address.
     */
    public static final int privacyPolicyUrl = R.string.privacy_policy_url;
    public static final int service_unavailable = R.string.service_unavailable;
    public static final int userAgreementUrl = R.string.user_agreement_url;
}
