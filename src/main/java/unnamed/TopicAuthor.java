package unnamed;

/**
 * The author of a topic together with the viewer's follow state towards them ("0"/"1" not
 * following, "2" following, "3" following each other).
 */
public class TopicAuthor {
    private UserInfo userInfo;
    private String followState;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }
}
