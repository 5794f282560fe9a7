// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The profile pages' paths: any user's profile with the viewer's follow state, that user's topics
 * (by type), comments (grouped by topic), followed sections, and the follow lists with each
 * user's counters and the viewer's follow state towards him.
 */
final class ProfileRoutes {
    private final ForumState state;

    ProfileRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.route("user/profile", c -> {
            String userId = c.str("userId");
            JsonObject u = state.users.get(userId);
            if (u == null) {
                return ForumState.fail(ForumState.USER_ERROR, "no such user");
            }
            JsonObject user = state.userView(userId);
            user.addProperty("bgImg", ForumState.str(u, "bgImg"));
            user.addProperty("signFlag", "N");
            JsonObject answer = ForumState.ok();
            answer.add("user", user);
            answer.addProperty("followStatus", state.followState(c.user, userId));
            answer.addProperty("followingsCount", String.valueOf(state.countFollows(userId, true)));
            answer.addProperty("followersCount", String.valueOf(state.countFollows(userId, false)));
            answer.addProperty("postsCount", String.valueOf(topicsOf(userId, "").size()));
            answer.addProperty("likesCount", String.valueOf(likesReceived(userId)));
            answer.addProperty("points", String.valueOf(MeRoutes.points(state, userId)));
            answer.addProperty("groupName", ForumState.str(u, "groupName"));
            answer.addProperty("signedGroupName", ForumState.str(u, "groupName"));
            return answer;
        });
        s.route("user/topics", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : topicsOf(c.str("userId"), c.str("topicType"))) {
                all.add(state.topicView(t, c.user));
            }
            return ForumState.listPage(all, c, "topics", "totalTopics");
        });
        s.route("user/comments", c -> {
            String userId = c.str("userId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : newestFirst()) {
                if (!typeMatches(t, c.str("topicType"))) {
                    continue;
                }
                JsonArray mine = commentsOn(t, userId);
                if (mine.size() == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("topicId", ForumState.str(t, "topicId"));
                row.addProperty("topicSubject", ForumState.str(t, "subject"));
                row.addProperty("topicCreateDate", ForumState.str(t, "createDate"));
                row.addProperty("topicReplies", String.valueOf(state.repliesOf(ForumState.str(t, "topicId"))));
                row.addProperty("forumId", ForumState.str(t, "forumId"));
                row.add("createUser", state.userView(ForumState.str(t, "createrId")));
                row.add("myPosts", mine);
                all.add(row);
            }
            return ForumState.listPage(all, c, "commentList", "totalCount");
        });
        s.route("user/forums", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject f : state.forums.values()) {
                if (state.forumFollows.contains(c.str("userId") + ":" + ForumState.str(f, "forumId"))) {
                    all.add(state.forumView(f, c.user));
                }
            }
            return ForumState.listPage(all, c, "forums", "total");
        });
        s.route("user/followers", c -> followList(c, false));
        s.route("user/followings", c -> followList(c, true));
    }

    /** The users userId follows (followings) or who follow him, each with counters and state. */
    private JsonObject followList(StubServer.Call c, boolean followings) {
        String userId = c.str("userId");
        List<String> ids = state.followIds(userId, followings);
        Collections.sort(ids);
        List<JsonObject> all = new ArrayList<>();
        for (String id : ids) {
            String follow = state.followState(c.user, id);
            JsonObject row = new JsonObject();
            row.add(followings ? "attentionUsers" : "fansUsers", state.userView(id));
            row.addProperty("displayName", ForumState.str(state.users.get(id), "userName"));
            row.addProperty("followStatus", follow);
            row.addProperty("isFollow", follow);
            row.addProperty("followers", String.valueOf(state.countFollows(id, false)));
            row.addProperty("followings", String.valueOf(state.countFollows(id, true)));
            row.addProperty("topics", String.valueOf(topicsOf(id, "").size()));
            row.addProperty("likes", String.valueOf(likesReceived(id)));
            all.add(row);
        }
        return followings ? ForumState.listPage(all, c, "followings", "totalFollowings")
                : ForumState.listPage(all, c, "followers", "totalFollowers");
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>(state.topics.values());
        Collections.reverse(all);
        return all;
    }

    /** topicTypes: one type or several separated by commas; empty for every type. */
    private static boolean typeMatches(JsonObject t, String topicTypes) {
        return topicTypes.isEmpty()
                || Arrays.asList(topicTypes.split(",")).contains(ForumState.str(t, "topicType"));
    }

    private List<JsonObject> topicsOf(String userId, String topicTypes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : newestFirst()) {
            if (userId.equals(ForumState.str(t, "createrId")) && typeMatches(t, topicTypes)) {
                out.add(t);
            }
        }
        return out;
    }

    private int likesReceived(String userId) {
        int likes = 0;
        for (JsonObject t : topicsOf(userId, "")) {
            likes += state.likesOf(state.topicLikes, ForumState.str(t, "topicId"));
        }
        return likes;
    }

    /**
     * The user's comments on a topic; postIndex is the floor of the comment (of its parent for a
     * reply), which the app opens the topic at.
     */
    private JsonArray commentsOn(JsonObject t, String userId) {
        String topicId = ForumState.str(t, "topicId");
        List<String> floors = new ArrayList<>();
        for (JsonObject p : state.posts.values()) {
            if (topicId.equals(ForumState.str(p, "topicId")) && ForumState.str(p, "superPostId").isEmpty()) {
                floors.add(ForumState.str(p, "postId"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : state.posts.values()) {
            if (!topicId.equals(ForumState.str(p, "topicId")) || !userId.equals(ForumState.str(p, "createrId"))) {
                continue;
            }
            String parent = ForumState.str(p, "superPostId");
            JsonObject post = new JsonObject();
            post.addProperty("postId", ForumState.str(p, "postId"));
            post.addProperty("content", ForumState.str(p, "content"));
            post.addProperty("createDate", ForumState.str(p, "createDate"));
            post.addProperty("postIndex", String.valueOf(floors.indexOf(parent.isEmpty()
                    ? ForumState.str(p, "postId") : parent) + 1));
            out.add(post);
        }
        return out;
    }
}
