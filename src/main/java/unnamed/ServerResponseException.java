package unnamed;

/**
 * Thrown by ResultCodeCheckFunc when an answer carries a failure result code.
 */
public class ServerResponseException extends RuntimeException {
    public int code;
    public String message;

    public ServerResponseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
