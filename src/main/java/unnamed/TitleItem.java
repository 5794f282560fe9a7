package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A link target shown as a title (a news headline, a campaign entry). urlType 1 opens the link in
 * a browser, 2 opens an in-app screen chosen by appType with valuesId, 3 fires an implicit intent
 * for the link; UrlRouter.navigateByUrlType does the routing.
 */
public class TitleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String appType;
    private String urlType;
    private String valuesId;
    private String like;
    private String forumName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * The server sends urlType as text; an empty or non-numeric value counts as 0 (no routing).
     */
    public int getUrlType() {
        if (TextUtils.isEmpty(urlType)) {
            return 0;
        }
        try {
            return Integer.parseInt(urlType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getValuesId() {
        return valuesId;
    }

    public void setValuesId(String valuesId) {
        this.valuesId = valuesId;
    }

    /**
     * The link address (for urlType 1 and 3).
     */
    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }
}
