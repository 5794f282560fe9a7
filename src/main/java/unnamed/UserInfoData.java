package unnamed;

/**
 * A user's profile as the profile page shows it (user/profile): the user, the viewer's follow
 * state towards him ("0"/"1" none, "2" following, "3" each other) and the counters as texts.
 */
public class UserInfoData extends BaseResponse {
    private UserInfo user;
    private String followStatus;
    private String followingsCount;
    private String followersCount;
    private String likesCount;
    private String postsCount;
    private String points;
    private String groupName;
    private String signedGroupName;

    public UserInfo getUser() {
        return user;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getFollowingsCount() {
        return followingsCount;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public String getPostsCount() {
        return postsCount;
    }

    public String getPoints() {
        return points;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * The group name shown while the user wears a sign.
     */
    public String getSignedGroupName() {
        return signedGroupName;
    }
}
