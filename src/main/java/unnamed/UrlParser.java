package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Reads the forum's own web links: {@code <scheme>://<host>/<site>/<kind>/<id>}, where site is the
 * country's site code and kind is "forum" (a section, appType F), "topic" (a post, G), "home" (the
 * home page, H) or "usercenter" (a profile, I). The id may also come as a query parameter
 * (forumId, topicId, userId).
 */
public class UrlParser {
    private static final UrlParser INSTANCE = new UrlParser();

    /**
     * What a forum link points at.
     */
    public static class UrlInfo {
        private final String appType;
        private final String id;

        UrlInfo(String appType, String id) {
            this.appType = appType;
            this.id = id;
        }

        public String getAppType() {
            return appType;
        }

        public String getId() {
            return id;
        }
    }

    public static UrlParser getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the url is no forum link.
     */
    public UrlInfo parse(String url) {
        List<String> segments = segments(url);
        if (segments == null || segments.size() < 2) {
            return null;
        }
        String kind = segments.get(1);
        String id = segments.size() > 2 ? segments.get(2) : null;
        switch (kind) {
            case "forum":
                return new UrlInfo("F", firstNonEmpty(id, query(url, "forumId")));
            case "topic":
                return new UrlInfo("G", firstNonEmpty(id, query(url, "topicId")));
            case "home":
                return new UrlInfo("H", null);
            case "usercenter":
                return new UrlInfo("I", firstNonEmpty(id, query(url, "userId")));
            default:
                return null;
        }
    }

    /**
     * The site code of a forum link, or "" for any other url.
     */
    public String getSiteCode(String url) {
        return parse(url) == null ? "" : segments(url).get(0);
    }

    /**
     * The country a forum link belongs to, named by its site code.
     */
    public String getCountryName(String url) {
        return getSiteCode(url);
    }

    public String getTopicId(String url) {
        UrlInfo info = parse(url);
        return info != null && "G".equals(info.getAppType()) ? info.getId() : null;
    }

    public String getUserId(String url) {
        UrlInfo info = parse(url);
        return info != null && "I".equals(info.getAppType()) ? info.getId() : null;
    }

    private static List<String> segments(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
            return null;
        }
        return uri.getPathSegments();
    }

    private static String query(String url, String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }
}
