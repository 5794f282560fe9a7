package unnamed;

/**
 * A campaign link (appType "J"): valuesId is the campaign id, forumId the forum it runs in.
 */
public class ActivityItem extends TitleItem {
    private static final long serialVersionUID = 1L;

    private String forumId;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }
}
