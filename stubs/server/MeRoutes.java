// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The Me tab's paths: the profile summary (points from the check-ins, likes received, posts,
 * followings), the nickname change, unread counts, the push setting, the medals (earned from the
 * forum state, claimed once) and the store and order web pages.
 */
final class MeRoutes {
    /** Names no user may take (compared in upper case). */
    private static final String[] RESERVED_PREFIXES = {"HONOR", "HUAFANS"};

    /** One medal of the catalogue: what it counts and how many it needs. */
    private static final class Medal {
        final String id;
        /** "1" community, "2" check-in. */
        final String kind;
        final String name;
        final String desc;
        final int threshold;
        final String color;

        Medal(String id, String kind, String name, String desc, int threshold, String color) {
            this.id = id;
            this.kind = kind;
            this.name = name;
            this.desc = desc;
            this.threshold = threshold;
            this.color = color;
        }
    }

    private static final Medal[] MEDALS = {
            new Medal("301", "1", "First post", "Write your first post", 1, "E0A030"),
            new Medal("302", "1", "Popular", "Get 3 likes on your posts", 3, "D04040"),
            new Medal("303", "2", "Three in a row", "Check in on 3 days in a row", 3, "3080E0"),
            new Medal("304", "2", "Regular", "Check in on 7 days", 7, "30A060"),
    };

    private final ForumState state;
    /** userId to the medal ids the user claimed, and when. */
    private final Map<String, Map<String, Long>> claims = new HashMap<>();
    /** userIds that changed their nickname already (a name can be changed once). */
    private final Set<String> renamed = new HashSet<>();

    MeRoutes(ForumState state) {
        this.state = state;
        for (Medal medal : MEDALS) {
            state.pictures.put("medal-" + medal.id + ".png",
                    new ForumState.Picture("image/png", png(Integer.parseInt(medal.color, 16))));
        }
    }

    void register(StubServer s) {
        s.userRoute("user/info", c -> {
            String userId = c.str("userId").isEmpty() ? c.user : c.str("userId");
            JsonObject u = state.users.get(userId);
            if (u == null) {
                return ForumState.fail(ForumState.USER_ERROR, "no such user");
            }
            JsonObject info = state.userView(userId);
            info.addProperty("level", ForumState.str(u, "levelName"));
            info.addProperty("bgImg", ForumState.str(u, "bgImg"));
            info.addProperty("signFlag", "N");
            int posts = 0;
            int likes = 0;
            for (JsonObject t : state.topics.values()) {
                if (userId.equals(ForumState.str(t, "createrId"))) {
                    posts++;
                    likes += state.likesOf(state.topicLikes, ForumState.str(t, "topicId"));
                }
            }
            JsonObject answer = ForumState.ok();
            answer.add("userInfo", info);
            answer.addProperty("points", String.valueOf(points(state, userId)));
            answer.addProperty("likes", String.valueOf(likes));
            answer.addProperty("posts", String.valueOf(posts));
            answer.addProperty("followings", String.valueOf(state.countFollows(userId, true)));
            answer.addProperty("followers", String.valueOf(state.countFollows(userId, false)));
            answer.addProperty("moreText", ForumState.str(u, "groupName"));
            return answer;
        });
        s.userRoute("user/updatename", c -> {
            String name = c.str("userName").trim();
            if (name.isEmpty() || name.length() > 20) {
                return ForumState.fail(0, "name not allowed");
            }
            for (String prefix : RESERVED_PREFIXES) {
                if (name.toUpperCase(Locale.ROOT).startsWith(prefix)) {
                    return ForumState.fail(4, "name not allowed");
                }
            }
            for (JsonObject u : state.users.values()) {
                if (name.equalsIgnoreCase(ForumState.str(u, "userName"))) {
                    return ForumState.fail(2, "name exists");
                }
            }
            if (!renamed.add(c.user)) {
                return ForumState.fail(3, "name can be changed once");
            }
            state.users.get(c.user).addProperty("userName", name);
            return ForumState.ok();
        });
        s.userRoute("user/pushsetting", c -> {
            state.users.get(c.user).addProperty("pushType", c.str("pushType"));
            return ForumState.ok();
        });
        s.route("user/medals", c -> {
            String userId = c.str("userId").isEmpty() ? c.user : c.str("userId");
            if (userId == null || !state.users.containsKey(userId)) {
                return ForumState.fail(ForumState.USER_ERROR, "no such user");
            }
            JsonArray held = new JsonArray();
            JsonObject latest = null;
            long latestTime = -1;
            JsonArray community = new JsonArray();
            JsonArray checkIn = new JsonArray();
            JsonArray earned = new JsonArray();
            for (Medal medal : MEDALS) {
                JsonObject view = medalView(medal, userId, c.base);
                ("1".equals(medal.kind) ? community : checkIn).add(view);
                Long claimed = claimsOf(userId).get(medal.id);
                if (claimed != null) {
                    held.add(view);
                    if (claimed > latestTime) {
                        latestTime = claimed;
                        latest = view;
                    }
                } else if (count(medal, userId) >= medal.threshold) {
                    earned.add(view);
                }
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("totalMedal", String.valueOf(held.size()));
            summary.addProperty("claimedMedal", String.valueOf(held.size()));
            summary.addProperty("unClaimed", String.valueOf(earned.size()));
            // Earned but unclaimed medals come first: the main screen's new-medal pop-up shows the first.
            earned.addAll(held);
            summary.add("medals", earned);
            if (latest != null) {
                summary.add("lastMedal", latest);
            }
            JsonObject answer = ForumState.ok();
            answer.add("medalInfo", summary);
            if (!"3".equals(c.str("queryType"))) {
                JsonArray kinds = new JsonArray();
                kinds.add(ForumState.with(ForumState.with(new JsonObject(), "type", "1"), "medals", community));
                kinds.add(ForumState.with(ForumState.with(new JsonObject(), "type", "2"), "medals", checkIn));
                answer.add("medalList", kinds);
            }
            return answer;
        });
        s.userRoute("user/medal/detail", c -> {
            Medal medal = medal(c.str("medalId"));
            if (medal == null) {
                return ForumState.fail(ForumState.USER_ERROR, "no such medal");
            }
            String userId = c.user;
            int count = count(medal, userId);
            Long claimed = claimsOf(userId).get(medal.id);
            JsonObject level = new JsonObject();
            level.addProperty("medalLevel", "1");
            level.addProperty("medalLevelName", medal.name);
            level.addProperty("medalLevelDesc", medal.desc);
            level.addProperty("mlAppImgpath", c.base + "pictures/medal-" + medal.id + ".png");
            level.addProperty("mlPcImgpath", c.base + "pictures/medal-" + medal.id + ".png");
            level.addProperty("mlThresholdValue", String.valueOf(medal.threshold));
            JsonObject progress = new JsonObject();
            progress.addProperty("medalType", Integer.parseInt(medal.kind));
            progress.addProperty("medalName", medal.name);
            progress.add("curLevel", level);
            progress.addProperty("medalCount", Math.min(count, medal.threshold));
            progress.addProperty("claimStatus", claimStatus(medal, userId));
            progress.addProperty("medalStatus", 1);
            progress.addProperty("mlThresholdValue", String.valueOf(medal.threshold));
            progress.addProperty("medalOrigin", "1");
            progress.addProperty("curClaimTime", claimed == null ? 0 : claimed);
            progress.addProperty("medalTaskUrl", c.base + "tasks/" + medal.id);
            progress.addProperty("isMaxLevel", "1");
            return ForumState.with(ForumState.ok(), "medalProgress", progress);
        });
        s.userRoute("user/medal/receive", c -> {
            Medal medal = medal(c.str("medalId"));
            if (medal == null || !"1".equals(claimStatus(medal, c.user))) {
                return ForumState.fail(ForumState.USER_ERROR, "medal not claimable");
            }
            claimsOf(c.user).put(medal.id, System.currentTimeMillis());
            return ForumState.ok();
        });

        // The web pages the app's store and order links (res/raw/app_config.properties) open.
        for (String site : new String[]{"de", "es", "fr", "it", "uk"}) {
            s.page("store/" + site + "/", "Store (" + site + ")",
                    "Phones, tablets and accessories. <a href=\"orders\">My orders</a>");
            s.page("store/" + site + "/orders", "My orders (" + site + ")",
                    "Sign in to the store to see your orders.");
        }
        for (Medal medal : MEDALS) {
            s.page("tasks/" + medal.id, medal.name, medal.desc);
        }
    }

    /**
     * The check-in reward tiles: one per run of days that give the same points (seed signPoints,
     * day 1 first). The first tile is labelled by loginDayEnd + 1, the others by their day range.
     * signFlag "1" when the user's current run reached the tile.
     */
    static JsonArray signTiles(ForumState state, String userId) {
        JsonArray tiles = new JsonArray();
        List<String> points = state.signPoints;
        int run = userId == null ? 0 : currentRun(state, userId);
        int start = 1;
        for (int day = 1; day <= points.size(); day++) {
            if (day == points.size() || !points.get(day).equals(points.get(day - 1))) {
                JsonObject tile = new JsonObject();
                boolean first = tiles.size() == 0;
                tile.addProperty("loginDayBegin", String.valueOf(first ? 0 : start));
                tile.addProperty("loginDayEnd", String.valueOf(first ? 0 : day));
                tile.addProperty("integralVal", points.get(day - 1));
                tile.addProperty("continuousDays", String.valueOf(run));
                tile.addProperty("signFlag", run >= start ? "1" : "0");
                tiles.add(tile);
                start = day + 1;
            }
        }
        return tiles;
    }

    private Map<String, Long> claimsOf(String userId) {
        return claims.computeIfAbsent(userId, k -> new HashMap<>());
    }

    private static Medal medal(String id) {
        for (Medal medal : MEDALS) {
            if (medal.id.equals(id)) {
                return medal;
            }
        }
        return null;
    }

    /** "2" claimed, "1" earned and not claimed yet, "0" not earned. */
    private String claimStatus(Medal medal, String userId) {
        if (claimsOf(userId).containsKey(medal.id)) {
            return "2";
        }
        return count(medal, userId) >= medal.threshold ? "1" : "0";
    }

    private JsonObject medalView(Medal medal, String userId, String base) {
        JsonObject v = new JsonObject();
        v.addProperty("medalId", medal.id);
        v.addProperty("medalType", Integer.parseInt(medal.kind));
        v.addProperty("medalLevel", 1);
        v.addProperty("medalName", medal.name);
        v.addProperty("medalLevelName", medal.name);
        v.addProperty("medalDesc", medal.desc);
        v.addProperty("medalCategory", medal.kind);
        v.addProperty("claimedStatus", claimStatus(medal, userId));
        v.addProperty("medalStatus", 1);
        v.addProperty("mlAppImgpath", base + "pictures/medal-" + medal.id + ".png");
        v.addProperty("mlPcImgpath", base + "pictures/medal-" + medal.id + ".png");
        v.addProperty("displayType", "1");
        return v;
    }

    /** What the medal counts for the user. */
    private int count(Medal medal, String userId) {
        switch (medal.id) {
            case "301": {
                int posts = 0;
                for (JsonObject t : state.topics.values()) {
                    if (userId.equals(ForumState.str(t, "createrId"))) {
                        posts++;
                    }
                }
                return posts;
            }
            case "302": {
                int likes = 0;
                for (JsonObject t : state.topics.values()) {
                    if (userId.equals(ForumState.str(t, "createrId"))) {
                        likes += state.likesOf(state.topicLikes, ForumState.str(t, "topicId"));
                    }
                }
                return likes;
            }
            case "303":
                return longestRun(userId);
            default:
                return signDays(state, userId).size();
        }
    }

    private static TreeSet<String> signDays(ForumState state, String userId) {
        Set<String> days = state.signDays.get(userId);
        return days == null ? new TreeSet<String>() : new TreeSet<>(days);
    }

    /** Day numbers of the user's check-ins, in order. */
    private static List<Long> dayNumbers(ForumState state, String userId) {
        List<Long> out = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        for (String day : signDays(state, userId)) {
            try {
                out.add(format.parse(day).getTime() / 86_400_000L);
            } catch (ParseException e) {
                // A malformed day is not counted.
            }
        }
        return out;
    }

    private int longestRun(String userId) {
        int best = 0;
        int run = 0;
        long last = Long.MIN_VALUE;
        for (long day : dayNumbers(state, userId)) {
            run = day == last + 1 ? run + 1 : 1;
            best = Math.max(best, run);
            last = day;
        }
        return best;
    }

    /** The days in a row up to today (or yesterday, when today is still open). */
    private static int currentRun(ForumState state, String userId) {
        List<Long> days = dayNumbers(state, userId);
        long today = System.currentTimeMillis() / 86_400_000L;
        int run = 0;
        long expected = days.contains(today) ? today : today - 1;
        for (int i = days.size() - 1; i >= 0 && days.get(i) == expected; i--) {
            run++;
            expected--;
        }
        return run;
    }

    /** Points of all check-ins: a run's n-th day gives signPoints[n - 1] (the last value after). */
    static int points(ForumState state, String userId) {
        List<String> table = state.signPoints;
        int total = 0;
        int run = 0;
        long last = Long.MIN_VALUE;
        for (long day : dayNumbers(state, userId)) {
            run = day == last + 1 ? run + 1 : 1;
            last = day;
            if (!table.isEmpty()) {
                total += Integer.parseInt(table.get(Math.min(run, table.size()) - 1));
            }
        }
        return total;
    }

    /** A 16x16 PNG of one colour (the medal pictures). */
    private static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
