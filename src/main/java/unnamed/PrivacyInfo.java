package unnamed;

/**
 * The privacy agreement state that PrivacyUtil hands to the start screen: whether the consent
 * dialog must be shown, and with which pact id, policy and agreement URLs and hint. The server
 * answers the same fields (DialogHelper.requestPrivacyInfo).
 */
public class PrivacyInfo extends BaseResponse {
    /** The pact of the bundled agreement, used when the server names none. */
    public static final String DEFAULT_PACT_ID = "1";

    public boolean shouldShow;
    public int status;
    private String version;
    private String pactId;
    private String privacyUrl;
    private String serviceUrl;
    private String hint;

    public PrivacyInfo(boolean shouldShow, int status) {
        this.shouldShow = shouldShow;
        this.status = status;
    }

    /**
     * The bundled agreement: its user agreement URL, privacy policy URL and the hint shown with it.
     */
    public PrivacyInfo(String serviceUrl, String privacyUrl, String hint) {
        this.serviceUrl = serviceUrl;
        this.privacyUrl = privacyUrl;
        this.hint = hint;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPactId() {
        return pactId == null || pactId.isEmpty() ? DEFAULT_PACT_ID : pactId;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getHint() {
        return hint;
    }
}
