// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The inbox paths: private letters between users (the conversation list and the chat), the replies
 * to a user's posts and comments, and the system notices (someone followed the user or liked one of
 * the user's posts), each with its read state, and the unread counts of all three.
 * Replies and notices are read off the forum's comments, follows and likes, so what other users do
 * shows up in the inbox at once.
 */
final class MessageRoutes {
    private final ForumState state;
    /** Letters in the order they were sent: id, from, to, message, isImg, imgUrl, createTime, read. */
    private final List<JsonObject> letters = new ArrayList<>();
    /** "user:peer" to the last letter id of that chat the user cleared or deleted. */
    private final Map<String, Integer> clearedUpTo = new HashMap<>();
    /** "user:messageId" of the replies and notices the user read, or deleted. */
    private final Set<String> read = new HashSet<>();
    private final Set<String> deleted = new HashSet<>();
    /** Notice id to the time it was first listed (follows and likes carry no time of their own). */
    private final Map<String, String> noticeTimes = new HashMap<>();

    MessageRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.userRoute("user/unreadcount", c -> {
            JsonObject answer = ForumState.ok();
            answer.addProperty("commentCount", unread(replies(c.user)));
            answer.addProperty("letterCount", unreadLetters(c.user, null));
            answer.addProperty("systemCount", unread(notices(c.user)));
            answer.addProperty("likeCount", 0);
            return answer;
        });

        // Private letters
        s.userRoute("user/letter/users", c -> {
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject l : letters) {
                String peer = peerOf(l, c.user);
                if (peer != null && visible(l, c.user, peer)) {
                    latest.remove(peer);
                    latest.put(peer, l);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
                JsonObject l = e.getValue();
                JsonObject peer = state.users.get(e.getKey());
                int unread = unreadLetters(c.user, e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("userId", Integer.parseInt(e.getKey()));
                row.addProperty("userName", ForumState.str(peer, "userName"));
                row.addProperty("headImg", ForumState.str(peer, "headImg"));
                row.addProperty("groupName", ForumState.str(peer, "groupName"));
                row.addProperty("registerOrigin", "0");
                row.addProperty("special", "0");
                row.addProperty("messageId", l.get("id").getAsInt());
                row.addProperty("message", ForumState.str(l, "message"));
                row.addProperty("isImg", ForumState.str(l, "isImg"));
                row.addProperty("createTime", ForumState.str(l, "createTime"));
                row.addProperty("isRead", unread > 0 ? "0" : "1");
                row.addProperty("count", unread);
                rows.add(0, row);
            }
            return ForumState.listPage(rows, c, "users", "totalUsers");
        });
        s.userRoute("user/letter/read", c -> {
            String peer = null;
            if (!"2".equals(c.str("operationType"))) {
                JsonObject l = letter(c.str("privmsgsId"));
                peer = l == null ? null : peerOf(l, c.user);
                if (peer == null) {
                    return ForumState.fail(100100001, "no such letter");
                }
            }
            for (JsonObject l : letters) {
                if (c.user.equals(ForumState.str(l, "to")) && (peer == null || peer.equals(ForumState.str(l, "from")))) {
                    l.addProperty("read", true);
                }
            }
            return ForumState.ok();
        });
        s.userRoute("user/letter/delete", c -> {
            List<String> peers = new ArrayList<>();
            if (!c.str("userId").isEmpty()) {
                peers.add(c.str("userId"));
            }
            if (c.body.has("userNos") && c.body.get("userNos").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("userNos")) {
                    peers.add(e.getAsString());
                }
            }
            for (String peer : peers) {
                clear(c.user, peer);
            }
            return ForumState.ok();
        });

        // Chat
        s.userRoute("user/chat/messages", c -> {
            String peer = c.str("userId");
            List<JsonObject> chat = new ArrayList<>();
            for (JsonObject l : letters) {
                if (peer.equals(peerOf(l, c.user)) && visible(l, c.user, peer)) {
                    chat.add(chatView(l, peer));
                }
            }
            // Page 1 is the newest pageSize messages, page 2 the ones before them; each oldest first.
            int size = Math.max(1, c.num("pageSize", 20));
            int end = chat.size() - (Math.max(1, c.num("pageIndex", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, end - size); i < end; i++) {
                page.add(chat.get(i));
            }
            return ForumState.with(ForumState.ok(), "messages", page);
        });
        s.userRoute("user/chat/send", c -> {
            String peer = c.str("userId");
            if (!state.users.containsKey(peer) || peer.equals(c.user)) {
                return ForumState.fail(ForumState.USER_ERROR, "no such user");
            }
            List<String> urls = new ArrayList<>();
            if (c.body.has("imgIds") && c.body.get("imgIds").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("imgIds")) {
                    String url = pictureUrl(e.getAsString(), c.base);
                    if (url == null) {
                        return ForumState.fail(100100001, "no such picture");
                    }
                    urls.add(url);
                }
            }
            String text = c.str("message").trim();
            if (text.isEmpty() && urls.isEmpty()) {
                return ForumState.fail(100100001, "empty message");
            }
            if (!text.isEmpty()) {
                send(c.user, peer, text, null);
            }
            for (String url : urls) {
                send(c.user, peer, "", url);
            }
            return ForumState.ok();
        });
        s.userRoute("user/chat/clear", c -> {
            clear(c.user, c.str("userId"));
            return ForumState.ok();
        });

        // Replies and notices
        s.userRoute("user/message/comments", c -> {
            List<JsonObject> all = replies(c.user);
            return ForumState.listPage(all, c, "list", "total");
        });
        s.userRoute("user/message/system", c -> {
            List<JsonObject> all = notices(c.user);
            return ForumState.listPage(all, c, "messages", "total");
        });
        s.userRoute("user/message/read", c -> {
            if ("1".equals(c.str("operationType"))) {
                Set<String> types = new HashSet<>();
                if (c.body.has("privmsgsType") && c.body.get("privmsgsType").isJsonArray()) {
                    for (JsonElement e : c.body.getAsJsonArray("privmsgsType")) {
                        types.add(e.getAsString());
                    }
                }
                List<JsonObject> all = replies(c.user);
                all.addAll(notices(c.user));
                for (JsonObject m : all) {
                    if (types.contains(type(m))) {
                        read.add(c.user + ":" + id(m));
                    }
                }
            } else if (!c.str("privmsgsId").isEmpty()) {
                read.add(c.user + ":" + c.str("privmsgsId"));
            } else {
                return ForumState.fail(100100001, "no message");
            }
            return ForumState.ok();
        });
        s.userRoute("user/message/delete", c -> {
            if (!c.body.has("privmsgsIds") || !c.body.get("privmsgsIds").isJsonArray()) {
                return ForumState.fail(100100001, "no messages");
            }
            for (JsonElement e : c.body.getAsJsonArray("privmsgsIds")) {
                deleted.add(c.user + ":" + e.getAsString());
            }
            return ForumState.ok();
        });
    }

    // ---- letters ----

    private void send(String from, String to, String text, String imgUrl) {
        JsonObject l = new JsonObject();
        l.addProperty("id", Integer.parseInt(state.newId()));
        l.addProperty("from", from);
        l.addProperty("to", to);
        l.addProperty("message", text);
        l.addProperty("isImg", imgUrl == null ? "0" : "1");
        l.addProperty("imgUrl", imgUrl == null ? "" : imgUrl);
        l.addProperty("createTime", ForumState.now());
        l.addProperty("read", false);
        letters.add(l);
    }

    /** The other user of a letter the user sent or got, else null. */
    private static String peerOf(JsonObject l, String user) {
        if (user.equals(ForumState.str(l, "from"))) {
            return ForumState.str(l, "to");
        }
        return user.equals(ForumState.str(l, "to")) ? ForumState.str(l, "from") : null;
    }

    private boolean visible(JsonObject l, String user, String peer) {
        Integer cleared = clearedUpTo.get(user + ":" + peer);
        return cleared == null || l.get("id").getAsInt() > cleared;
    }

    private void clear(String user, String peer) {
        int last = 0;
        for (JsonObject l : letters) {
            if (peer.equals(peerOf(l, user))) {
                last = l.get("id").getAsInt();
            }
        }
        clearedUpTo.put(user + ":" + peer, last);
    }

    /** Unread letters to the user, from peer or (null) from anyone, that the user still sees. */
    private int unreadLetters(String user, String peer) {
        int n = 0;
        for (JsonObject l : letters) {
            String from = ForumState.str(l, "from");
            if (user.equals(ForumState.str(l, "to")) && (peer == null || peer.equals(from))
                    && visible(l, user, from) && !l.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    private JsonObject letter(String id) {
        for (JsonObject l : letters) {
            if (l.get("id").getAsString().equals(id)) {
                return l;
            }
        }
        return null;
    }

    private JsonObject chatView(JsonObject l, String peer) {
        JsonObject sender = state.users.get(ForumState.str(l, "from"));
        JsonObject m = new JsonObject();
        m.addProperty("message", ForumState.str(l, "message"));
        m.addProperty("isImg", ForumState.str(l, "isImg"));
        m.addProperty("imgUrl", ForumState.str(l, "imgUrl"));
        m.addProperty("thumbnailPath", ForumState.str(l, "imgUrl"));
        m.addProperty("zipImgWidth", "200");
        m.addProperty("zipImgHeight", "200");
        m.addProperty("createTime", ForumState.str(l, "createTime"));
        m.addProperty("nickName", ForumState.str(sender, "userName"));
        m.addProperty("headImg", ForumState.str(sender, "headImg"));
        m.addProperty("showLeft", peer.equals(ForumState.str(l, "from")) ? "1" : "0");
        return m;
    }

    /** The address of an uploaded picture by its image id, or null. */
    private String pictureUrl(String imageId, String base) {
        for (String name : state.pictures.keySet()) {
            if (name.equals(imageId) || name.startsWith(imageId + ".")) {
                return base + "pictures/" + name;
            }
        }
        return null;
    }

    // ---- replies and notices ----

    /**
     * Comments of others on the user's topics (type "1") and replies to the user's comments
     * (type "23"), newest first, without the ones the user deleted.
     */
    private List<JsonObject> replies(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : state.posts.values()) {
            JsonObject topic = state.topics.get(ForumState.str(p, "topicId"));
            String author = ForumState.str(p, "createrId");
            String id = ForumState.str(p, "postId");
            if (topic == null || author.equals(user) || deleted.contains(user + ":" + id)) {
                continue;
            }
            JsonObject parent = state.posts.get(ForumState.str(p, "superPostId"));
            boolean toComment = parent != null && user.equals(ForumState.str(parent, "createrId"));
            boolean toTopic = parent == null && user.equals(ForumState.str(topic, "createrId"));
            if (!toComment && !toTopic) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("privmsgId", Integer.parseInt(id));
            m.addProperty("postId", Integer.parseInt(id));
            m.addProperty("topicId", Integer.parseInt(ForumState.str(topic, "topicId")));
            m.addProperty("privmsgType", toComment ? "23" : "1");
            m.addProperty("content", ForumState.str(p, "content"));
            m.add("createUser", userInfo(author));
            m.addProperty("privmsgTime", ForumState.str(p, "createDate"));
            m.addProperty("readflag", read.contains(user + ":" + id) ? 1 : 0);
            m.addProperty("subject", ForumState.str(topic, "subject"));
            m.addProperty("topicTitle", ForumState.str(topic, "subject"));
            if (toComment) {
                m.add("superCreater", userInfo(user));
                m.addProperty("superPostContent", ForumState.str(parent, "content"));
                m.addProperty("parentTime", ForumState.str(parent, "createDate"));
            } else {
                m.addProperty("superPostContent", ForumState.str(topic, "subject"));
                m.addProperty("parentTime", ForumState.str(topic, "createDate"));
            }
            out.add(0, m);
        }
        return out;
    }

    /**
     * Follows of the user (type "7") and likes of the user's topics (type "2"), newest first,
     * without the ones the user deleted.
     */
    private List<JsonObject> notices(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : state.followIds(user, false)) {
            out.add(notice(user, "f" + id, "7", id, null));
        }
        for (String pair : state.topicLikes) {
            String[] p = pair.split(":");
            JsonObject topic = state.topics.get(p[1]);
            if (topic != null && user.equals(ForumState.str(topic, "createrId")) && !p[0].equals(user)) {
                out.add(notice(user, "l" + p[0] + "_" + p[1], "2", p[0], topic));
            }
        }
        out.removeIf(m -> deleted.contains(user + ":" + id(m)));
        out.sort((a, b) -> {
            int byTime = Long.compare(Long.parseLong(ForumState.str(b, "sendDate")), Long.parseLong(ForumState.str(a, "sendDate")));
            return byTime != 0 ? byTime : id(a).compareTo(id(b));
        });
        return out;
    }

    private JsonObject notice(String user, String id, String type, String from, JsonObject topic) {
        if (!noticeTimes.containsKey(id)) {
            noticeTimes.put(id, ForumState.now());
        }
        JsonObject m = new JsonObject();
        m.addProperty("privmsgsId", id);
        m.addProperty("notifyType", type);
        m.add("fromUser", userInfo(from));
        m.addProperty("sendDate", noticeTimes.get(id));
        m.addProperty("readFlag", read.contains(user + ":" + id) ? "1" : "0");
        m.addProperty("notifyText", "");
        if (topic != null) {
            m.addProperty("topicId", ForumState.str(topic, "topicId"));
            m.addProperty("notifySubject", ForumState.str(topic, "subject"));
        }
        return m;
    }

    private JsonObject userInfo(String userId) {
        JsonObject v = state.userView(userId);
        v.addProperty("signFlag", "N");
        return v;
    }

    private static String id(JsonObject m) {
        return m.has("privmsgId") ? m.get("privmsgId").getAsString() : ForumState.str(m, "privmsgsId");
    }

    private static String type(JsonObject m) {
        return m.has("privmsgType") ? ForumState.str(m, "privmsgType") : ForumState.str(m, "notifyType");
    }

    private int unread(List<JsonObject> messages) {
        int n = 0;
        for (JsonObject m : messages) {
            if ("0".equals(ForumState.str(m, "readflag")) || "0".equals(ForumState.str(m, "readFlag"))) {
                n++;
            }
        }
        return n;
    }
}
