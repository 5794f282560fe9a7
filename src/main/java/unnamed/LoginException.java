package unnamed;

/**
 * What ExceptionHandlerFunc turns every request failure into: the cause, a code (the server's
 * result code, the HTTP status, or 1000-1002 for unknown, parse and connection errors) and a text.
 */
public class LoginException extends Exception {
    public int code;
    public String message;

    public LoginException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
