package unnamed;

/**
 * Posted on the event bus when a login started by ThirdAccountManager.login ends.
 */
public class LoginResultEvent {
    private final boolean success;

    public LoginResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
