// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The post detail screen's paths, answered in the shape of its beans: a topic with its author and
 * the viewer's follow state, the viewer's roles, the pin/digest flags and its poll with the counts
 * and the viewer's own choice; comment pages and replies with their state and the viewer's rights;
 * and the voters of a poll (all, or those of one option).
 */
final class PostDetailRoutes {
    /** Replies a comment carries in a page of comments; the rest come from forum/post/replies. */
    private static final int LATEST_REPLIES = 3;

    private final ForumState state;

    PostDetailRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.route("forum/topicdetail", c -> {
            JsonObject t = state.topics.get(c.str("topicId"));
            if (t == null) {
                return ForumState.fail(ForumState.USER_ERROR, "no such topic");
            }
            t.addProperty("views", (t.has("views") ? t.get("views").getAsInt() : 0) + 1);
            JsonObject v = state.topicView(t, c.user);
            String author = ForumState.str(t, "createrId");
            JsonObject createUser = new JsonObject();
            createUser.add("userInfo", state.userView(author));
            createUser.addProperty("followState", state.followState(c.user, author));
            v.add("createUser", createUser);
            v.addProperty("isModerator", state.isModerator(c.user) ? "1" : "0");
            v.addProperty("isAdmin", state.isModerator(c.user) ? "1" : "0");
            v.addProperty("topType", "1".equals(ForumState.str(t, "isTop")) ? "2" : "1");
            v.addProperty("isDigest", "1".equals(ForumState.str(t, "isDigest")) ? "1" : "0");
            v.addProperty("isAllTop", "1".equals(ForumState.str(t, "isRecommend")) ? "1" : "0");
            v.addProperty("topicUrl", c.base + c.str("site") + "/topic/" + ForumState.str(t, "topicId"));
            v.addProperty("editTime", ForumState.str(t, "editDate"));
            if (!v.has("imageList")) {
                v.add("imageList", new JsonArray());
            }
            v.remove("ballotInfo");
            if (t.has("ballotInfo") && t.get("ballotInfo").isJsonObject()) {
                v.add("ballotInfo", ballotView(t, c.user));
            }
            for (Map.Entry<String, JsonElement> e : ForumState.ok().entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
            return v;
        });
        s.route("forum/topic/posts", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : state.posts.values()) {
                if (c.str("topicId").equals(ForumState.str(p, "topicId")) && ForumState.str(p, "superPostId").isEmpty()) {
                    JsonObject v = commentView(p, c.user, LATEST_REPLIES);
                    v.addProperty("storey", String.valueOf(all.size() + 1));
                    all.add(v);
                }
            }
            int size = Math.max(1, c.num("pageSize", 10));
            int index = Math.max(1, c.num("pageIndex", 1));
            String postId = c.str("postId");
            if (!postId.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (postId.equals(ForumState.str(all.get(i), "postId"))) {
                        index = i / size + 1;
                    }
                    for (JsonElement r : all.get(i).getAsJsonArray("posts")) {
                        if (postId.equals(ForumState.str(r.getAsJsonObject(), "postId"))) {
                            index = i / size + 1;
                        }
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
                list.add(all.get(i));
            }
            JsonObject answer = ForumState.with(ForumState.with(ForumState.ok(), "posts", list), "topicId", c.str("topicId"));
            ForumState.with(answer, "postId", postId);
            ForumState.with(answer, "pageIndex", index);
            ForumState.with(answer, "isModerator", state.isModerator(c.user) ? "1" : "0");
            return ForumState.with(answer, "totalPosts", all.size());
        });
        s.route("forum/post/replies", c -> {
            JsonObject p = state.posts.get(c.str("postId"));
            List<JsonObject> all = new ArrayList<>();
            if (p != null) {
                for (JsonElement e : commentView(p, c.user, Integer.MAX_VALUE).getAsJsonArray("posts")) {
                    all.add(e.getAsJsonObject());
                }
            }
            return ForumState.with(ForumState.ok(), "posts", ForumState.page(all, c));
        });
        s.route("forum/ballot/ballotinfo", c -> {
            List<JsonObject> voters = new ArrayList<>();
            for (Map.Entry<String, JsonArray> v : state.votes.entrySet()) {
                String[] key = v.getKey().split(":");
                if (key[1].equals(c.str("topicId"))
                        && (c.str("itemName").isEmpty() || chose(v.getValue(), c.str("itemName")))) {
                    JsonObject row = new JsonObject();
                    row.add("ballotUser", state.userView(key[0]));
                    row.addProperty("ballotTime", voteTime(key[0], key[1]));
                    voters.add(row);
                }
            }
            return ForumState.listPage(voters, c, "ballotUsers", "total");
        });
        s.userRoute("forum/ballot/vote", c -> {
            JsonObject t = state.topics.get(c.str("topicId"));
            if (t == null || !t.has("ballotInfo") || !c.body.has("itemNames")
                    || c.body.getAsJsonArray("itemNames").size() == 0) {
                return ForumState.fail(100100001, "no poll or no choice");
            }
            if (state.votes.containsKey(c.user + ":" + c.str("topicId"))) {
                return ForumState.fail(ForumState.USER_ERROR, "already voted");
            }
            state.votes.put(c.user + ":" + c.str("topicId"), c.body.getAsJsonArray("itemNames"));
            t.getAsJsonObject("ballotInfo").addProperty("voteTime:" + c.user, ForumState.now());
            return ForumState.ok();
        });
    }

    /**
     * A comment (or reply) with its state, the viewer's rights and (at most shown of) its replies;
     * totalReplies counts them all.
     */
    private JsonObject commentView(JsonObject p, String viewer, int shown) {
        JsonObject v = state.postView(p, viewer);
        String id = ForumState.str(p, "postId");
        JsonObject topic = state.topics.get(ForumState.str(p, "topicId"));
        boolean topicAuthor = topic != null && ForumState.str(topic, "createrId").equals(viewer);
        boolean own = ForumState.str(p, "createrId").equals(viewer);
        v.addProperty("status", "1");
        v.addProperty("isTop", "1".equals(ForumState.str(p, "isTop")) ? "1" : "0");
        v.addProperty("isReplyAccept", "1".equals(ForumState.str(p, "isReplyAccept")) ? "1" : "0");
        v.addProperty("isDelPurviewAlllowed", viewer != null && (own || state.isModerator(viewer)) ? "1" : "0");
        v.addProperty("isPossibleAdop", topic != null && "5".equals(ForumState.str(topic, "topicType"))
                && topicAuthor && !own && ForumState.str(p, "superPostId").isEmpty() ? "1" : "0");
        JsonArray replies = new JsonArray();
        int count = 0;
        for (JsonObject r : state.posts.values()) {
            if (id.equals(ForumState.str(r, "superPostId"))) {
                if (count++ < shown) {
                    replies.add(commentView(r, viewer, 0));
                }
            }
        }
        v.add("posts", replies);
        v.addProperty("totalReplies", String.valueOf(count));
        return v;
    }

    /** The topic's poll with its counts and what the viewer chose. */
    private JsonObject ballotView(JsonObject t, String viewer) {
        JsonObject poll = t.getAsJsonObject("ballotInfo");
        String topicId = ForumState.str(t, "topicId");
        JsonObject v = new JsonObject();
        v.addProperty("ballotTitle", ForumState.str(poll, "ballotTitle"));
        v.addProperty("checkCount", ForumState.str(poll, "checkCount").isEmpty() ? "1" : ForumState.str(poll, "checkCount"));
        v.addProperty("startTime", ForumState.str(poll, "startTime"));
        v.addProperty("endTime", ForumState.str(poll, "endTime"));
        long now = System.currentTimeMillis();
        v.addProperty("isExpired", !ForumState.str(poll, "endTime").isEmpty()
                && Long.parseLong(ForumState.str(poll, "endTime")) < now ? "1" : "0");
        v.addProperty("status", ForumState.str(poll, "startTime").isEmpty()
                || Long.parseLong(ForumState.str(poll, "startTime")) <= now ? "1" : "0");
        JsonArray mine = viewer == null ? null : state.votes.get(viewer + ":" + topicId);
        v.addProperty("isBallot", mine != null ? "1" : "0");
        int voters = 0;
        int total = 0;
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : state.votes.entrySet()) {
            if (e.getKey().endsWith(":" + topicId)) {
                voters++;
                total += e.getValue().size();
            }
        }
        for (JsonElement i : poll.getAsJsonArray("ballotItems")) {
            String name = ForumState.str(i.getAsJsonObject(), "itemName");
            int count = 0;
            for (Map.Entry<String, JsonArray> e : state.votes.entrySet()) {
                if (e.getKey().endsWith(":" + topicId) && chose(e.getValue(), name)) {
                    count++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemName", name);
            item.addProperty("itemVoteCount", String.valueOf(count));
            item.addProperty("isSelected", mine != null && chose(mine, name) ? "1" : "0");
            items.add(item);
        }
        v.add("ballotItems", items);
        v.addProperty("balloUserCount", String.valueOf(voters));
        v.addProperty("ballotCount", String.valueOf(total));
        return v;
    }

    private String voteTime(String userId, String topicId) {
        JsonObject t = state.topics.get(topicId);
        return t == null || !t.has("ballotInfo") ? "" : ForumState.str(t.getAsJsonObject("ballotInfo"), "voteTime:" + userId);
    }

    private static boolean chose(JsonArray choice, String itemName) {
        for (JsonElement e : choice) {
            if (itemName.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
