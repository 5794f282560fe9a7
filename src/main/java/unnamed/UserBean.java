package unnamed;

/**
 * A user in the lists of people to mention (followed, recent contacts, search results).
 */
public class UserBean {
    private String userId;
    private String userName;
    private String headImg;
    private String signFlag;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSignFlag() {
        return signFlag;
    }
}
