package unnamed;

import java.io.Serializable;

/**
 * One banner from the server (home carousel, speed gate, splash ad, forum banner). urlType "1"
 * opens bannerLink in a browser, "2" opens the in-app screen of appType with linkId, "3" fires an
 * implicit intent for bannerLink (UrlRouter.handleBannerClick).
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bannerId;
    private String bannerImg;
    private String bannerTitle;
    private String bannerLink;
    private String appType;
    private String urlType;
    private String forumId;
    private String forumName;
    private String linkId;
    private String skipTime;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getAppType() {
        return appType;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public String getLinkId() {
        return linkId;
    }

    /**
     * Seconds the splash ad stays; "0" means the default.
     */
    public String getSkipTime() {
        return skipTime;
    }
}
