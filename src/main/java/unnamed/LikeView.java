package unnamed;

/**
 * Gets the answer to a like or unlike; null when the call failed.
 */
public interface LikeView {
    void onLikeResult(LikeResult result);
}
