package unnamed;

/**
 * Answer to a new comment or reply: the id the server gave it.
 */
public class SendCommentResult extends BaseResponse {
    private String postId;

    public String getCommentId() {
        return postId;
    }
}
