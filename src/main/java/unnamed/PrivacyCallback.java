package unnamed;

/**
 * View of AgreementPresenter: the fetched agreement text, the state of the policy and the result
 * of signing the pact.
 */
public interface PrivacyCallback {
    /**
     * Whether the policy screen may be closed.
     */
    void onPolicyStateChanged(boolean showCloseBtn);

    /**
     * The agreement of this type (1 user agreement, 2 privacy policy) as HTML, empty on failure.
     */
    void onLinkClick(int type, String html);

    void onPactResult(boolean success);
}
