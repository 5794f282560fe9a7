package unnamed;

/**
 * Why a list could not be loaded.
 */
public class ErrorInfo {
}
