// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search: the topics (of all forums, or of the forumId given) and the users that hold the key,
 * one page at a time with the number of all found. Every match in a found topic's title and text
 * and in a found user's name comes wrapped in a coloured font tag: the result lists show these
 * fields as HTML, so the matches stand out.
 */
final class SearchRoutes {
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private final ForumState state;

    SearchRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.route("forum/search/topics", c -> {
            String key = c.str("searchKey").trim();
            List<JsonObject> all = state.topicsWhere(c, c.str("forumId"), "", key);
            // The similar questions (searchType "Question") are questions only.
            if ("Question".equals(c.str("searchType"))) {
                all.removeIf(t -> !"5".equals(ForumState.str(t, "topicType")));
            }
            JsonArray page = ForumState.page(all, c);
            for (int i = 0; i < page.size(); i++) {
                JsonObject t = page.get(i).getAsJsonObject();
                t.addProperty("title", mark(ForumState.str(t, "title"), key));
                t.addProperty("content", mark(ForumState.str(t, "content"), key));
            }
            return ForumState.with(ForumState.with(ForumState.with(ForumState.ok(), "list", page),
                    "questions", page), "total", all.size());
        });
        s.route("forum/search/users", c -> {
            String key = c.str("searchKey").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject u : state.users.values()) {
                if (ForumState.str(u, "userName").toLowerCase(Locale.ROOT)
                        .contains(key.toLowerCase(Locale.ROOT))) {
                    JsonObject v = state.userView(ForumState.str(u, "userId"));
                    v.addProperty("userName", mark(ForumState.str(v, "userName"), key));
                    all.add(v);
                }
            }
            return ForumState.listPage(all, c, "list", "total");
        });
    }

    /** Wraps each match of the key (any case) outside the HTML tags of the text. */
    static String mark(String html, String key) {
        if (key.isEmpty()) {
            return html;
        }
        Pattern word = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
        StringBuilder out = new StringBuilder();
        Matcher tag = TAG.matcher(html);
        int at = 0;
        while (tag.find()) {
            out.append(word.matcher(html.substring(at, tag.start())).replaceAll("<font color=\"#57CBFF\">$0</font>"));
            out.append(tag.group());
            at = tag.end();
        }
        out.append(word.matcher(html.substring(at)).replaceAll("<font color=\"#57CBFF\">$0</font>"));
        return out.toString();
    }
}
