package unnamed;

/**
 * Answer to a follow or unfollow (user/follow). status is the follow state towards the other user
 * afterwards: "0" none, "1" they follow me only, "2" I follow them, "3" mutual.
 */
public class FollowResponse extends BaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Same value as getStatus (the profile and follow-list screens read it under this name).
     */
    public String getData() {
        return status;
    }

    /**
     * Same value as getStatus (the post detail screen reads it under this name).
     */
    public String getFollowState() {
        return status;
    }

    /**
     * Same value as getStatus.
     */
    public String getFollowStatus() {
        return status;
    }
}
