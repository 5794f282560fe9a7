package unnamed;

/**
 * The check-in state of the user: status "1" when he checked in today.
 */
public class SignInResponse extends BaseResponse {
    private String status;
    private String signStatus;

    public String getStatus() {
        return status;
    }

    public String getSignStatus() {
        return signStatus;
    }
}
