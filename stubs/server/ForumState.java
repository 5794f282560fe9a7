// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's memory: users and their sessions, categories, sections, topics, comments,
 * likes, follows, favourites, poll votes, check-ins, reports and uploaded pictures, seeded from
 * seed.json. {@link #register} binds every path to the handler that reads or changes it; what one
 * request writes, the next one reads.
 */
public final class ForumState {
    public static final int NO_LOGIN = 100120001;
    public static final int AUTH_FAIL = 100120002;
    public static final int USER_ERROR = 100120003;
    public static final int BLACK_LIST = 100120005;
    public static final int REPORT_REPEATED = 100160001;

    /** A stored picture. */
    public static final class Picture {
        final String contentType;
        final byte[] data;

        Picture(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> forums = new LinkedHashMap<>();
    final Map<String, JsonObject> topics = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<String> hotWords = new ArrayList<>();
    final List<String> signPoints = new ArrayList<>();
    /** "userId:topicId" / "userId:postId" pairs. */
    final Set<String> topicLikes = new HashSet<>();
    final Set<String> postLikes = new HashSet<>();
    final Set<String> favorites = new HashSet<>();
    final Set<String> forumFollows = new HashSet<>();
    /** "follower:followed" pairs. */
    final Set<String> follows = new HashSet<>();
    /** "userId:topicId" to the chosen poll items. */
    final Map<String, JsonArray> votes = new HashMap<>();
    /** userId to the days (yyyyMMdd) the user checked in. */
    final Map<String, Set<String>> signDays = new HashMap<>();
    final Map<String, Picture> pictures = new HashMap<>();
    private int nextId = 10000;

    static ForumState load(File seed) throws IOException {
        ForumState s = new ForumState();
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("users")) {
            s.users.put(e.getAsJsonObject().get("userId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            s.categories.put(e.getAsJsonObject().get("categoryId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("forums")) {
            s.forums.put(e.getAsJsonObject().get("forumId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("topics")) {
            s.topics.put(e.getAsJsonObject().get("topicId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("posts")) {
            s.posts.put(e.getAsJsonObject().get("postId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("banners")) {
            s.banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("hotWords")) {
            s.hotWords.add(e.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("signPoints")) {
            s.signPoints.add(e.getAsString());
        }
        return s;
    }

    // ---- answers ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "1");
        o.addProperty("resultDesc", "成功");
        return o;
    }

    static JsonObject fail(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", String.valueOf(code));
        o.addProperty("resultDesc", desc);
        return o;
    }

    static JsonObject with(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, value == null ? null : String.valueOf(value));
        }
        return o;
    }

    /** One page (1-based pageIndex, default size 20) of a list. */
    static JsonArray page(List<JsonObject> all, StubServer.Call call) {
        int size = Math.max(1, call.num("pageSize", 20));
        int index = Math.max(1, call.num("pageIndex", 1));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    String userOfJwt(String jwt) {
        return jwt == null ? null : sessions.get(jwt);
    }

    Picture picture(String name) {
        return pictures.get(name);
    }

    // ---- views of the stored records, in the field names of the app's beans ----

    JsonObject userView(String userId) {
        JsonObject u = users.get(userId);
        JsonObject v = new JsonObject();
        if (u == null) {
            return v;
        }
        for (String key : new String[]{"userId", "userName", "userType", "headImg", "groupName", "levelName", "voteFlag"}) {
            if (u.has(key)) {
                v.add(key, u.get(key));
            }
        }
        v.addProperty("nickName", u.get("userName").getAsString());
        v.addProperty("displayName", u.get("userName").getAsString());
        v.addProperty("userLabel", u.get("userName").getAsString());
        v.addProperty("followers", String.valueOf(countFollows(userId, false)));
        v.addProperty("follwers", countFollows(userId, false));
        v.addProperty("followings", String.valueOf(countFollows(userId, true)));
        return v;
    }

    int countFollows(String userId, boolean following) {
        return followIds(userId, following).size();
    }

    /** The users that userId follows (following) or that follow userId. */
    List<String> followIds(String userId, boolean following) {
        List<String> ids = new ArrayList<>();
        for (String pair : follows) {
            String[] p = pair.split(":");
            if ((following ? p[0] : p[1]).equals(userId)) {
                ids.add(following ? p[1] : p[0]);
            }
        }
        return ids;
    }

    /** 1 none, 2 the viewer follows the user, 3 both follow each other. */
    String followState(String viewer, String userId) {
        if (viewer == null || !follows.contains(viewer + ":" + userId)) {
            return "1";
        }
        return follows.contains(userId + ":" + viewer) ? "3" : "2";
    }

    int repliesOf(String topicId) {
        int n = 0;
        for (JsonObject p : posts.values()) {
            if (topicId.equals(str(p, "topicId")) && str(p, "superPostId").isEmpty()) {
                n++;
            }
        }
        return n;
    }

    int likesOf(Set<String> likes, String id) {
        int n = 0;
        for (String pair : likes) {
            if (pair.endsWith(":" + id)) {
                n++;
            }
        }
        return n;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    JsonObject topicView(JsonObject t, String viewer) {
        JsonObject v = t.deepCopy();
        String id = str(t, "topicId");
        String subject = str(t, "subject");
        JsonObject forum = forums.get(str(t, "forumId"));
        JsonObject author = userView(str(t, "createrId"));
        v.addProperty("topicSubject", subject);
        v.addProperty("title", subject);
        v.addProperty("summary", str(t, "topicText").replaceAll("<[^>]*>", ""));
        v.addProperty("topicSummary", str(t, "topicText").replaceAll("<[^>]*>", ""));
        v.addProperty("plainText", str(t, "topicText").replaceAll("<[^>]*>", ""));
        v.addProperty("content", str(t, "topicText"));
        v.addProperty("createTime", str(t, "createDate"));
        v.addProperty("time", str(t, "createDate"));
        v.addProperty("forumName", forum == null ? "" : str(forum, "forumName"));
        v.addProperty("categoryId", forum == null ? "" : str(forum, "categoryId"));
        v.add("createUser", author);
        v.add("user", author);
        v.addProperty("creater_id", str(t, "createrId"));
        v.addProperty("userName", str(author, "userName"));
        v.addProperty("portraitUrl", str(author, "headImg"));
        int replies = repliesOf(id);
        v.addProperty("totalReplies", String.valueOf(replies));
        v.addProperty("commentCount", replies);
        v.addProperty("answerCount", replies);
        v.addProperty("totalViews", String.valueOf(t.has("views") ? t.get("views").getAsInt() : 0));
        v.addProperty("viewCount", t.has("views") ? t.get("views").getAsInt() : 0);
        v.addProperty("totalVotes", String.valueOf(likesOf(topicLikes, id)));
        v.addProperty("isVote", viewer != null && topicLikes.contains(viewer + ":" + id) ? "1" : "0");
        v.addProperty("isCollected", viewer != null && favorites.contains(viewer + ":" + id) ? "1" : "0");
        v.addProperty("isTopicCreater", str(t, "createrId").equals(viewer) ? "1" : "0");
        v.addProperty("isTop", "1".equals(str(t, "isTop")) ? "1" : "0");
        v.addProperty("isAllTop", "1".equals(str(t, "isAllTop")) ? "1" : "0");
        v.addProperty("url", t.has("imageList") && t.getAsJsonArray("imageList").size() > 0
                ? str(t.getAsJsonArray("imageList").get(0).getAsJsonObject(), "url") : "");
        return v;
    }

    JsonObject postView(JsonObject p, String viewer) {
        JsonObject v = p.deepCopy();
        String id = str(p, "postId");
        v.add("createUser", userView(str(p, "createrId")));
        v.addProperty("totalVotes", String.valueOf(likesOf(postLikes, id)));
        v.addProperty("isVote", viewer != null && postLikes.contains(viewer + ":" + id) ? "1" : "0");
        return v;
    }

    JsonObject forumView(JsonObject f, String viewer) {
        JsonObject v = f.deepCopy();
        String id = str(f, "forumId");
        int topicCount = 0;
        for (JsonObject t : topics.values()) {
            if (id.equals(str(t, "forumId"))) {
                topicCount++;
            }
        }
        v.addProperty("totalPost", String.valueOf(topicCount));
        v.addProperty("followers", String.valueOf(likesOf(forumFollows, id)));
        v.addProperty("followStatus", viewer != null && forumFollows.contains(viewer + ":" + id) ? "1" : "0");
        v.addProperty("name", str(f, "forumName"));
        v.addProperty("subForumsId", id);
        v.addProperty("appImage", str(f, "imageUrl"));
        return v;
    }

    JsonArray categoryViews(String onlyForumId, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject c : categories.values()) {
            JsonObject cv = c.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject f : forums.values()) {
                if (str(f, "categoryId").equals(str(c, "categoryId"))
                        && (onlyForumId.isEmpty() || onlyForumId.equals(str(f, "forumId")))) {
                    list.add(forumView(f, viewer));
                }
            }
            cv.add("forumList", list);
            if (list.size() > 0 || onlyForumId.isEmpty()) {
                out.add(cv);
            }
        }
        return out;
    }

    List<JsonObject> topicsWhere(StubServer.Call call, String forumId, String createrId, String key) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(topics.values());
        java.util.Collections.reverse(all);
        for (JsonObject t : all) {
            if ((forumId.isEmpty() || forumId.equals(str(t, "forumId")))
                    && (createrId.isEmpty() || createrId.equals(str(t, "createrId")))
                    && (key.isEmpty() || str(t, "subject").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))
                        || str(t, "topicText").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))) {
                out.add(topicView(t, call.user));
            }
        }
        return out;
    }

    JsonObject likeAnswer(Set<String> likes, String user, String id, String operateType) {
        String pair = user + ":" + id;
        if ("0".equals(operateType)) {
            likes.remove(pair);
        } else {
            likes.add(pair);
        }
        String count = String.valueOf(likesOf(likes, id));
        return with(with(with(with(ok(), "praiseNum", count), "likeCount", count), "voteCount", count), "totalVotes", count);
    }

    /** One page of the list under listKey, with the size of the whole list under totalKey. */
    static JsonObject listPage(List<JsonObject> all, StubServer.Call call, String listKey, String totalKey) {
        return with(with(ok(), listKey, page(all, call)), totalKey, all.size());
    }

    // ---- the paths ----

    void register(StubServer s) {
        // Account
        s.route("user/login", c -> {
            String token = c.str("token");
            if (token.isEmpty()) {
                return fail(USER_ERROR, "no sign-in token");
            }
            JsonObject user = null;
            for (JsonObject u : users.values()) {
                if (token.equals(str(u, "account"))) {
                    user = u;
                }
            }
            if (user != null && "1".equals(str(user, "blocked"))) {
                return fail(BLACK_LIST, "account blocked");
            }
            if (user == null) {
                user = new JsonObject();
                String id = newId();
                // Named as the sign-in's ID token names the person; at the level of the seed's newest members.
                String name = tokenName(token);
                with(with(with(user, "userId", id), "userName", name.isEmpty() ? "user" + id : name), "account", token);
                with(with(user, "userType", "1"), "levelName", "Lv1");
                users.put(id, user);
            }
            String jwt = UUID.randomUUID().toString();
            sessions.put(jwt, str(user, "userId"));
            return with(with(with(ok(), "jwt", jwt), "needWinShow", "0"), "userInfo", userView(str(user, "userId")));
        });
        s.userRoute("user/logout", c -> {
            sessions.values().removeIf(c.user::equals);
            return ok();
        });
        s.route("user/refreshtoken", c -> {
            String user = sessions.get(c.str("jwt"));
            if (user == null || !user.equals(c.str("loginUserId"))) {
                return fail(AUTH_FAIL, "session expired");
            }
            return with(ok(), "resultMsg", c.str("jwt"));
        });
        s.route("user/checkprotection", c -> {
            JsonObject u = users.get(c.str("loginUserId"));
            return u != null && PrivacyRoutes.PACT_ID.equals(str(u, "pactId")) ? ok()
                    : fail(100120004, "privacy agreement not signed");
        });

        // Home, sections and topic lists
        s.route("forum/banners", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : banners) {
                if (c.str("bannerType").equals(str(b, "bannerType"))) {
                    list.add(b);
                }
            }
            return with(ok(), "banners", list);
        });
        s.route("forum/home/topics", c -> {
            List<JsonObject> all = topicsWhere(c, "", "", "");
            return with(with(ok(), "indexTopicInfos", HomeRoutes.asFeed(page(all, c))), "totalCount", all.size());
        });
        s.route("forum/hottopics", c -> {
            List<JsonObject> all = topicsWhere(c, "", "", "");
            all.sort((a, b) -> Integer.parseInt(str(b, "totalReplies")) - Integer.parseInt(str(a, "totalReplies")));
            return with(ok(), "topics", page(all, c));
        });
        s.route("forum/news", c -> with(ok(), "forumInfo",
                HomeRoutes.asNews(page(topicsWhere(c, "Home".equals(c.str("type")) ? "" : c.str("fieldId"), "", ""), c))));
        s.route("forum/topics", c -> {
            List<JsonObject> all = topicsWhere(c, c.str("forumId"), c.str("createrId"), c.str("searchKey"));
            if ("2".equals(c.str("sortMethod")) || "8".equals(c.str("sortMethod"))) {
                all.sort((a, b) -> "8".equals(c.str("sortMethod"))
                        ? Integer.parseInt(str(b, "totalReplies")) - Integer.parseInt(str(a, "totalReplies"))
                        : str(b, "createDate").compareTo(str(a, "createDate")));
            }
            HomeRoutes.forumPage(all, c);
            return with(listPage(all, c, "topics", "totalTopics"), "articles", new JsonArray());
        });
        s.route("forum/category/forums", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject f : forums.values()) {
                all.add(forumView(f, c.user));
            }
            return with(with(ok(), "categoryList", categoryViews("", c.user)), "subForums", all);
        });
        s.route("forum/category/forumsdetail", c -> with(ok(), "data", categoryViews(c.str("forumId"), c.user)));
        s.userRoute("forum/followforum", c -> {
            if (!forums.containsKey(c.str("forumId"))) {
                return fail(USER_ERROR, "no such section");
            }
            if ("C".equals(c.str("operateType"))) {
                forumFollows.remove(c.user + ":" + c.str("forumId"));
            } else {
                forumFollows.add(c.user + ":" + c.str("forumId"));
            }
            return ok();
        });

        // A topic and its comments
        s.userRoute("forum/topic/createpost", c -> {
            if (!topics.containsKey(c.str("topicId")) || c.str("postText").trim().isEmpty()) {
                return fail(100100001, "no topic or empty text");
            }
            JsonObject p = new JsonObject();
            String id = newId();
            with(with(with(with(p, "postId", id), "topicId", c.str("topicId")), "createrId", c.user), "createDate", now());
            with(with(p, "content", c.str("postText")), "superPostId", c.str("superPostId"));
            with(p, "reply2User", users.containsKey(c.str("replyerId")) ? userView(c.str("replyerId")) : null);
            posts.put(id, p);
            return with(ok(), "postId", id);
        });
        s.userRoute("forum/topic/edittopic", c -> {
            JsonObject t = topics.get(c.str("topicId"));
            if (t == null || !c.user.equals(str(t, "createrId"))) {
                return fail(USER_ERROR, "not your topic");
            }
            with(with(t, "subject", c.str("topicTitle")), "topicText", c.str("topicText"));
            editTopic(t, c);
            return ok();
        });
        s.userRoute("forum/topic/deletetopic", c -> {
            JsonObject t = topics.get(c.str("topicId"));
            if (t == null || !c.user.equals(str(t, "createrId")) && !isModerator(c.user)) {
                return fail(USER_ERROR, "not allowed");
            }
            topics.remove(c.str("topicId"));
            return ok();
        });
        s.userRoute("forum/topic/toptopic", c -> flag(c, "isTop", topics.get(c.str("topicId")) != null
                && "1".equals(str(topics.get(c.str("topicId")), "isTop")) ? "0" : "1"));
        s.userRoute("forum/topic/setflag", c -> {
            String f = c.str("flag");
            String field = f.equals("1") || f.equals("0") ? "isRecommend" : f.equals("2") || f.equals("3") ? "isTop" : "isDigest";
            return flag(c, field, f.equals("1") || f.equals("2") || f.equals("4") ? "1" : "0");
        });
        s.userRoute("forum/topic/vote", c -> topics.containsKey(c.str("topicId"))
                ? likeAnswer(topicLikes, c.user, c.str("topicId"), c.str("operateType")) : fail(USER_ERROR, "no such topic"));
        s.userRoute("forum/post/vote", c -> posts.containsKey(c.str("postId"))
                ? likeAnswer(postLikes, c.user, c.str("postId"), c.str("operateType")) : fail(USER_ERROR, "no such comment"));
        s.userRoute("forum/post/edit", c -> {
            JsonObject p = posts.get(c.str("postId"));
            if (p == null || !c.user.equals(str(p, "createrId"))) {
                return fail(USER_ERROR, "not your comment");
            }
            p.addProperty("content", c.str("postText"));
            return ok();
        });
        s.userRoute("forum/post/adopt", c -> {
            JsonObject p = posts.get(c.str("postId"));
            JsonObject t = p == null ? null : topics.get(str(p, "topicId"));
            if (t == null || !c.user.equals(str(t, "createrId"))) {
                return fail(USER_ERROR, "not your question");
            }
            p.addProperty("isReplyAccept", "1");
            return ok();
        });
        s.userRoute("forum/post/setstatus", c -> {
            JsonObject p = posts.get(c.str("postId"));
            if (p == null || !isModerator(c.user)) {
                return fail(USER_ERROR, "not allowed");
            }
            p.addProperty("isTop", c.str("status"));
            return ok();
        });
        s.userRoute("forum/post/deletepost", c -> {
            JsonObject p = posts.get(c.str("postId"));
            if (p == null || !c.user.equals(str(p, "createrId")) && !isModerator(c.user)) {
                return fail(USER_ERROR, "not allowed");
            }
            posts.remove(c.str("postId"));
            return ok();
        });
        s.route("forum/topic/getrandompost", c -> {
            List<JsonObject> all = topicsWhere(c, "", "", "");
            java.util.Collections.shuffle(all);
            return with(ok(), "topics", page(all, c));
        });

        // Polls

        // Search
        s.route("forum/search/hotwords", c -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < hotWords.size(); i++) {
                list.add(with(with(new JsonObject(), "hotWord", hotWords.get(i)), "seq", i + 1));
            }
            return with(ok(), "hotWords", list);
        });

        // People
        s.userRoute("user/follow", c -> {
            String target = c.str("followUserId").isEmpty() ? c.str("userId") : c.str("followUserId");
            if (!users.containsKey(target) || target.equals(c.user)) {
                return fail(USER_ERROR, "no such user");
            }
            if ("C".equals(c.str("operateType"))) {
                follows.remove(c.user + ":" + target);
            } else {
                follows.add(c.user + ":" + target);
            }
            String state = followState(c.user, target);
            return with(with(with(with(ok(), "status", state), "data", state), "followState", state), "followStatus", state);
        });
        s.route("user/likes", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : topics.values()) {
                if (topicLikes.contains(c.str("loginUserId") + ":" + str(t, "topicId"))) {
                    all.add(topicView(t, c.user));
                }
            }
            return listPage(all, c, "topics", "totalTopics");
        });
        s.route("user/favorites", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : topics.values()) {
                if (favorites.contains(c.str("loginUserId") + ":" + str(t, "topicId"))) {
                    all.add(topicView(t, c.user));
                }
            }
            return listPage(all, c, "topics", "totalTopics");
        });

        // Check-in and reports
        s.userRoute("user/signinfo", c -> {
            boolean today = signDays.containsKey(c.user) && signDays.get(c.user).contains(today());
            String status = today ? "1" : "0";
            return with(with(with(ok(), "status", status), "signStatus", status),
                    "signDays", signDays.containsKey(c.user) ? signDays.get(c.user).size() : 0);
        });
        s.userRoute("user/usersign", c -> {
            if (!signDays.computeIfAbsent(c.user, k -> new HashSet<>()).add(today())) {
                return fail(USER_ERROR, "already checked in today");
            }
            return ok();
        });
        s.route("user/signconfig", c -> {
            JsonArray points = new JsonArray();
            for (String p : signPoints) {
                points.add(p);
            }
            return with(with(ok(), "dayPoints", points), "signInfos", MeRoutes.signTiles(this, c.user));
        });
        s.userRoute("user/report/createreport", c -> {
            String key = c.user + ":" + c.str("topicId") + ":" + c.str("postId") + ":" + c.str("reportUserId");
            for (JsonObject r : reports) {
                if (key.equals(str(r, "key"))) {
                    return fail(REPORT_REPEATED, "already reported");
                }
            }
            JsonObject r = c.body.deepCopy();
            r.addProperty("key", key);
            reports.add(r);
            return ok();
        });

        // Pictures
        s.userRoute("forum/picture/upload", c -> {
            StubServer.Part pic = c.parts == null ? null : c.parts.get("pic");
            if (pic == null || pic.data.length == 0) {
                return fail(100100001, "no picture");
            }
            String name = pic.fileName == null ? "" : pic.fileName;
            String id = newId();
            String file = id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            pictures.put(file, new Picture(pic.contentType == null ? "application/octet-stream" : pic.contentType, pic.data));
            if ("B".equals(c.str("imageType"))) {
                // A profile background picture becomes the user's background at once.
                users.get(c.user).addProperty("bgImg", c.base + "pictures/" + file);
            }
            return with(with(with(ok(), "url", c.base + "pictures/" + file), "imageId", id), "compressImgId", id);
        });
    }

    boolean isModerator(String userId) {
        JsonObject u = users.get(userId);
        return u != null && "Moderator".equals(str(u, "groupName"));
    }

    private JsonObject flag(StubServer.Call c, String field, String value) {
        JsonObject t = topics.get(c.str("topicId"));
        if (t == null || !isModerator(c.user)) {
            return fail(USER_ERROR, "not allowed");
        }
        t.addProperty(field, value);
        return ok();
    }

    /** One picture of a topic, under the names the app reads it by; a picture is its own thumbnail. */
    static JsonObject image(String url) {
        return with(with(with(new JsonObject(), "url", url), "imagePath", url), "thumbnailPath", url);
    }

    /** Copies the optional parts of a topic request (pictures, poll) onto the topic. */
    private void editTopic(JsonObject t, StubServer.Call c) {
        if (!c.str("imageList").isEmpty()) {
            JsonArray images = new JsonArray();
            for (String url : c.str("imageList").split(",")) {
                images.add(image(url.trim()));
            }
            t.add("imageList", images);
        }
        if (c.body.has("ballotInfo") && c.body.get("ballotInfo").isJsonObject()) {
            t.add("ballotInfo", c.body.get("ballotInfo"));
        }
    }

    /** The name in the payload of a sign-in's ID token (header.payload.signature), else "". */
    private static String tokenName(String token) {
        String[] parts = token.split("\\.");
        try {
            return parts.length < 2 ? "" : str(JsonParser.parseString(new String(
                    Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject(), "name");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }
}
