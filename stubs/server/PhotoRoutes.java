// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The snapshot area: the topic list of the "takePhoto" forum is every snapshot (topicType 17),
 * newest first ("2") or most liked first ("8"), narrowed by searchKey. Other forums' lists go on
 * to the section list.
 */
final class PhotoRoutes {
    private final ForumState state;

    PhotoRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        final StubServer.Handler sections = s.handler("forum/topics");
        s.route("forum/topics", c -> "takePhoto".equals(c.str("forumId")) ? snapshots(c) : sections.handle(c));
    }

    private JsonObject snapshots(StubServer.Call c) {
        List<JsonObject> all = state.topicsWhere(c, "", "", c.str("searchKey"));
        all.removeIf(t -> !"17".equals(ForumState.str(t, "topicType")));
        if ("8".equals(c.str("sortMethod"))) {
            all.sort((a, b) -> Integer.parseInt(ForumState.str(b, "totalVotes"))
                    - Integer.parseInt(ForumState.str(a, "totalVotes")));
        } else if ("2".equals(c.str("sortMethod"))) {
            all.sort((a, b) -> ForumState.str(b, "createDate").compareTo(ForumState.str(a, "createDate")));
        }
        JsonArray page = ForumState.page(all, c);
        return ForumState.with(ForumState.with(ForumState.ok(), "topics", page), "totalTopics", all.size());
    }
}
