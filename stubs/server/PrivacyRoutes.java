// Part of the stand-in forum server (stubs/server).
package server;

import com.google.gson.JsonObject;

/**
 * The privacy paths: the current agreement (version, pact id, policy and agreement pages), the
 * agreement texts, and a user's signature of a pact, kept on the user.
 */
final class PrivacyRoutes {
    static final String PACT_ID = "1";
    private final ForumState state;

    PrivacyRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.page("pages/privacy", "Privacy policy", "How the forum keeps and uses your data.");
        s.page("pages/agreement", "User agreement", "The rules for using the forum.");
        s.route("user/privacy/info", c -> {
            JsonObject o = ForumState.ok();
            o.addProperty("version", PACT_ID);
            o.addProperty("pactId", PACT_ID);
            o.addProperty("privacyUrl", c.base + "pages/privacy");
            o.addProperty("serviceUrl", c.base + "pages/agreement");
            o.addProperty("hint", "Please read and agree to the privacy policy and the user agreement.");
            return o;
        });
        s.route("user/privacy/agreement", c -> ForumState.with(ForumState.ok(), "resultMsg",
                "2".equals(c.str("type"))
                        ? "<h1>Privacy policy</h1><p>How the forum keeps and uses your data.</p>"
                        : "<h1>User agreement</h1><p>The rules for using the forum.</p>"));
        s.route("user/privacy/signpact", c -> {
            JsonObject user = state.users.get(c.str("loginUserId"));
            if (user != null) {
                user.addProperty("pactId", "1".equals(c.str("agree")) ? c.str("pactId") : "0");
            }
            return ForumState.ok();
        });
    }
}
