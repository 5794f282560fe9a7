package unnamed;

/**
 * A user's profile summary as the Me tab shows it: the profile itself and the counters (points,
 * likes, followings, posts) as display texts, plus the line shown under the name. PersonalFragment
 * also keeps the last one as JSON in SpUtil "userInfo".
 */
public class PersonalInfo extends BaseResponse {
    private UserInfo userInfo;
    private String points;
    private String likes;
    private String followings;
    private String followers;
    private String posts;
    private String moreText;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getPoints() {
        return points;
    }

    public String getLikes() {
        return likes;
    }

    public String getFollowings() {
        return followings;
    }

    public String getPosts() {
        return posts;
    }

    public String getMoreText() {
        return moreText;
    }
}
