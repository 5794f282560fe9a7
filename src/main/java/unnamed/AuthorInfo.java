package unnamed;

/**
 * The author shown in a post's bar, with the reader's follow state towards him.
 */
public class AuthorInfo {
    private UserInfo userInfo;
    private String followStatus;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
