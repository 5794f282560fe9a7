// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's own paths: the "For you" feed (posts by the people and in the sections the
 * signed-in user follows) and the recommended users strip.
 */
final class HomeRoutes {
    /** Users per page of the recommended strip. */
    private static final int SUPER_USERS_PER_PAGE = 2;

    private final ForumState state;

    HomeRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.userRoute("forum/home/followtopics", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : state.topicsWhere(c, "", "", "")) {
                if (state.follows.contains(c.user + ":" + ForumState.str(t, "createrId"))
                        || state.forumFollows.contains(c.user + ":" + ForumState.str(t, "forumId"))) {
                    all.add(t);
                }
            }
            return ForumState.listPage(all, c, "topics", "totalTopics");
        });
        s.route("forum/home/superusers", c -> {
            List<String> others = new ArrayList<>();
            for (String id : state.users.keySet()) {
                if (!id.equals(c.user)) {
                    others.add(id);
                }
            }
            JsonArray list = new JsonArray();
            // Each page starts where the last one ended and wraps around, so a refresh always
            // shows other people while there are more than one page of them.
            int start = (Math.max(1, c.num("pageIndex", 1)) - 1) * SUPER_USERS_PER_PAGE;
            for (int i = 0; i < Math.min(SUPER_USERS_PER_PAGE, others.size()); i++) {
                String id = others.get((start + i) % others.size());
                JsonObject item = new JsonObject();
                item.add("user", state.userView(id));
                item.addProperty("isFollow", isFollow(state.followState(c.user, id)));
                list.add(item);
            }
            return ForumState.with(ForumState.ok(), "users", list);
        });
    }

    /**
     * The home feed shows each post by its description: here the subject.
     */
    static JsonArray asFeed(JsonArray topics) {
        for (int i = 0; i < topics.size(); i++) {
            JsonObject t = topics.get(i).getAsJsonObject();
            t.addProperty("description", ForumState.str(t, "subject"));
        }
        return topics;
    }

    /**
     * News headlines and section campaigns are topics here: each entry opens its post in the app
     * (urlType 2).
     */
    static JsonArray asNews(JsonArray topics) {
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).getAsJsonObject().addProperty("urlType", "2");
        }
        return topics;
    }

    /**
     * Narrows a section's topic list to the chosen sub-categories (subForumIds) and the Q&A board
     * (queryType 9) to questions (topicType 5), then orders it: "1" hot (most replies first), "3"
     * all with the sticky posts first, "4" the sticky posts only. Other orders (2 new, 8 hot) are
     * left as they are.
     */
    static void forumPage(List<JsonObject> topics, StubServer.Call call) {
        List<String> subForums = new ArrayList<>();
        if (call.body.has("subForumIds") && call.body.get("subForumIds").isJsonArray()) {
            for (com.google.gson.JsonElement e : call.body.getAsJsonArray("subForumIds")) {
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                    subForums.add(e.getAsString());
                }
            }
        }
        if (!subForums.isEmpty()) {
            topics.removeIf(t -> !subForums.contains(ForumState.str(t, "subForumId")));
        }
        if ("9".equals(call.str("queryType"))) {
            topics.removeIf(t -> !"5".equals(ForumState.str(t, "topicType")));
        }
        switch (call.str("sortMethod")) {
            case "1":
                topics.sort((a, b) -> Integer.parseInt(ForumState.str(b, "totalReplies"))
                        - Integer.parseInt(ForumState.str(a, "totalReplies")));
                break;
            case "3":
                topics.sort((a, b) -> Boolean.compare("1".equals(ForumState.str(b, "isTop")),
                        "1".equals(ForumState.str(a, "isTop"))));
                break;
            case "4":
                topics.removeIf(t -> !"1".equals(ForumState.str(t, "isTop")));
                break;
            default:
                break;
        }
    }

    /** The strip's follow flag: "0" not followed, "1" followed, "2" following each other. */
    private static String isFollow(String followState) {
        switch (followState) {
            case "2":
                return "1";
            case "3":
                return "2";
            default:
                return "0";
        }
    }
}
