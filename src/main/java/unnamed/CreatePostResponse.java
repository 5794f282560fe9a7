package unnamed;

/**
 * Answer to a new comment: the id the server gave it.
 */
public class CreatePostResponse extends BaseResponse {
    private String postId;
}
