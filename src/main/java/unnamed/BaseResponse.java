package unnamed;

/**
 * The envelope every server answer shares: resultCode 1 on success, resultDesc the text that goes
 * with the code, resultMsg a value some calls hand back (the token check returns the JWT in it).
 * The static predicates sort the failure codes the network layer reacts to.
 */
public class BaseResponse {
    public static final int SUCCESS = 1;
    public static final int PARAM_ERROR = 100100001;
    public static final int SYS_ERROR = 100100002;
    public static final int NO_LOGIN = 100120001;
    /** The server answers this when a JWT is not (or no longer) valid; the account data is dropped. */
    public static final int AUTH_FAIL = 100120002;
    public static final int USER_ERROR = 100120003;
    public static final int NOT_HAVE_AGREE = 100120004;
    public static final int BLACK_LIST = 100120005;
    public static final int BUSINESS_AUTH_FAIL = 100120006;

    public int resultCode;
    private String resultDesc;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return resultCode == SUCCESS;
    }

    public static boolean isPamramError(int code) {
        return code == PARAM_ERROR;
    }

    public static boolean isSysError(int code) {
        return code == SYS_ERROR;
    }

    public static boolean isNoLogin(int code) {
        return code == NO_LOGIN;
    }

    public static boolean isAuthFail(int code) {
        return code == AUTH_FAIL;
    }

    public static boolean isUserError(int code) {
        return code == USER_ERROR;
    }

    public static boolean isNotHaveAgree(int code) {
        return code == NOT_HAVE_AGREE;
    }

    public static boolean isBlickList(int code) {
        return code == BLACK_LIST;
    }

    public static boolean isBusinessAuthFail(int code) {
        return code == BUSINESS_AUTH_FAIL;
    }
}
