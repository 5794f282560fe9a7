// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The writing paths: new topics of every kind (a snapshot goes to the photo section, its pictures
 * are taken from the text), the snapshot categories, the users to @mention, the poll permission
 * (voteFlag "1" for moderators: only they see the poll entry) and the AppGallery campaigns with
 * the users' entries.
 */
final class WriteRoutes {
    private static final Pattern IMG = Pattern.compile("<img src='([^']*)'");
    private final ForumState state;
    /** Campaigns by id, in the field names of ActivityBean. */
    final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    /** Entries by "userId:activityId": attendState (1 applied, 2 posted), topicId, attendTime. */
    final Map<String, JsonObject> entries = new LinkedHashMap<>();

    WriteRoutes(ForumState state) {
        this.state = state;
        for (JsonObject u : state.users.values()) {
            if (!u.has("voteFlag")) {
                u.addProperty("voteFlag", "Moderator".equals(ForumState.str(u, "groupName")) ? "1" : "0");
            }
        }
        campaign("301", "Phone 50 photo week", "on", "11", "A phone case for every entry");
        campaign("302", "Notes app challenge", "off", "11", "Sticker pack");
        campaign("303", "Tablet drawing contest", "ready", "12", "A stylus");
        entry("1002", "301", "1", "");
    }

    private void campaign(String id, String title, String flag, String forumId, String gift) {
        JsonObject c = new JsonObject();
        ForumState.with(ForumState.with(ForumState.with(c, "activityId", id), "title", title), "activityFlag", flag);
        ForumState.with(c, "activityState", flag);
        ForumState.with(ForumState.with(ForumState.with(c, "forumId", forumId), "gift", gift), "logoUrl", "");
        ForumState.with(ForumState.with(c, "startTime", "2026-12-01"), "endTime", "2026-12-31");
        campaigns.put(id, c);
    }

    private JsonObject entry(String userId, String activityId, String attendState, String topicId) {
        JsonObject e = new JsonObject();
        ForumState.with(ForumState.with(e, "attendState", attendState), "topicId", topicId);
        ForumState.with(e, "attendTime", ForumState.now());
        entries.put(userId + ":" + activityId, e);
        return e;
    }

    void register(StubServer s) {
        s.route("forum/subforums", c -> {
            // An empty section id asks for the snapshot categories.
            if (c.str("forumId").isEmpty()) {
                JsonArray all = new JsonArray();
                all.add(ForumState.with(ForumState.with(new JsonObject(), "subForumsId", "211"), "name", "Landscape"));
                all.add(ForumState.with(ForumState.with(new JsonObject(), "subForumsId", "212"), "name", "People"));
                return ForumState.with(ForumState.ok(), "subForums", all);
            }
            JsonObject f = state.forums.get(c.str("forumId"));
            return ForumState.with(ForumState.ok(), "subForums", f == null ? new JsonArray() : f.getAsJsonArray("subForums"));
        });
        s.userRoute("forum/topic/createtopic", c -> {
            String forumId = c.str("forumId");
            if ("17".equals(c.str("topicType")) && forumId.isEmpty()) {
                forumId = photoForum();
            }
            if (!state.forums.containsKey(forumId) || c.str("topicTitle").trim().isEmpty()) {
                return ForumState.fail(100100001, "no section or empty title");
            }
            JsonObject t = new JsonObject();
            String id = state.newId();
            ForumState.with(ForumState.with(ForumState.with(t, "topicId", id), "forumId", forumId), "subForumId", c.str("subForumId"));
            ForumState.with(ForumState.with(t, "createrId", c.user), "createDate", ForumState.now());
            ForumState.with(ForumState.with(t, "subject", c.str("topicTitle")), "topicText", c.str("topicText"));
            ForumState.with(t, "topicType", c.str("topicType"));
            // The pictures: the imageList sent, else those in the text.
            JsonArray images = new JsonArray();
            if (!c.str("imageList").isEmpty()) {
                for (String url : c.str("imageList").split(",")) {
                    images.add(ForumState.image(url.trim()));
                }
            }
            Matcher m = IMG.matcher(images.size() == 0 ? c.str("topicText") : "");
            while (m.find()) {
                images.add(ForumState.image(m.group(1)));
            }
            if (images.size() > 0) {
                t.add("imageList", images);
            }
            if (c.body.has("ballotInfo") && c.body.get("ballotInfo").isJsonObject()) {
                JsonObject ballot = c.body.getAsJsonObject("ballotInfo").deepCopy();
                ForumState.with(ballot, "topicId", id);
                t.add("ballotInfo", ballot);
            }
            if (c.body.has("mentionUsers")) {
                t.add("mentionUsers", c.body.get("mentionUsers"));
            }
            state.topics.put(id, t);
            return ForumState.with(ForumState.ok(), "topicId", id);
        });
        s.userRoute("forum/search/atusers", c -> {
            String key = c.str("searchKey").trim().toLowerCase(Locale.ROOT);
            JsonObject answer = ForumState.ok();
            if (!key.isEmpty()) {
                JsonArray found = new JsonArray();
                for (JsonObject u : state.users.values()) {
                    String userId = ForumState.str(u, "userId");
                    if (!userId.equals(c.user) && ForumState.str(u, "userName").toLowerCase(Locale.ROOT).contains(key)) {
                        found.add(state.userView(userId));
                    }
                }
                return ForumState.with(answer, "searchUsers", found);
            }
            JsonArray followings = new JsonArray();
            for (String id : state.followIds(c.user, true)) {
                followings.add(state.userView(id));
            }
            ForumState.with(answer, "followingUsers", followings);
            return ForumState.with(answer, "recentContractUsers", recentContacts(c.user));
        });
        s.route("activity/detail", c -> {
            JsonObject campaign = campaigns.get(c.str("activityId"));
            if (campaign == null) {
                return ForumState.fail(100100001, "no such campaign");
            }
            JsonObject data = campaign.deepCopy();
            JsonObject e = c.user == null ? null : entries.get(c.user + ":" + c.str("activityId"));
            boolean posted = e != null && "2".equals(ForumState.str(e, "attendState"));
            // The campaign screen reads attendTime as its join state: 0 not joined, 2 posted.
            ForumState.with(data, "attendTime", posted ? "2" : "0");
            ForumState.with(data, "attendState", e == null ? "0" : ForumState.str(e, "attendState"));
            ForumState.with(data, "topicId", posted ? ForumState.str(e, "topicId") : "");
            return ForumState.with(ForumState.ok(), "data", data);
        });
        s.userRoute("activity/attend", c -> {
            if (!campaigns.containsKey(c.str("activityId")) || !state.topics.containsKey(c.str("topicId"))) {
                return ForumState.fail(100100001, "no campaign or no entry post");
            }
            entry(c.user, c.str("activityId"), c.str("attendState"), c.str("topicId"));
            return ForumState.ok();
        });
        s.userRoute("activity/attendlist", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
                String[] key = e.getKey().split(":");
                if (key[0].equals(c.user)) {
                    JsonObject item = campaigns.get(key[1]).deepCopy();
                    for (String field : new String[]{"attendState", "attendTime", "topicId"}) {
                        item.add(field, e.getValue().get(field));
                    }
                    // As in the app's requests: the campaign's forum id until the entry's post id.
                    if (ForumState.str(item, "topicId").isEmpty()) {
                        item.addProperty("topicId", ForumState.str(item, "forumId"));
                    }
                    all.add(item);
                }
            }
            // The list pages from 0.
            int size = Math.max(1, c.num("pageSize", 10));
            int index = Math.max(0, c.num("pageIndex", 0));
            JsonArray page = new JsonArray();
            for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
                page.add(all.get(i));
            }
            return ForumState.with(ForumState.ok(), "attendActivities", page);
        });
    }

    private String photoForum() {
        for (JsonObject f : state.forums.values()) {
            if ("13".equals(ForumState.str(f, "forumType"))) {
                return ForumState.str(f, "forumId");
            }
        }
        return "";
    }

    /** Users who replied to the user's topics or whose topics the user replied to, newest first. */
    private JsonArray recentContacts(String userId) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> replies = new ArrayList<>(state.posts.values());
        replies.sort((a, b) -> ForumState.str(b, "createDate").compareTo(ForumState.str(a, "createDate")));
        for (JsonObject p : replies) {
            JsonObject t = state.topics.get(ForumState.str(p, "topicId"));
            if (t == null) {
                continue;
            }
            String author = ForumState.str(t, "createrId");
            String replier = ForumState.str(p, "createrId");
            String other = userId.equals(author) ? replier : userId.equals(replier) ? author : null;
            if (other != null && !other.equals(userId) && !ids.contains(other)) {
                ids.add(other);
            }
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            out.add(state.userView(id));
        }
        return out;
    }
}
