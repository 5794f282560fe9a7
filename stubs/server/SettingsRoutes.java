// Part of the stand-in forum server (stubs/server).
package server;

/**
 * The settings paths: reading back the push setting code that user/pushsetting stored on the
 * user (the app reads it from resultMsg; empty, which the app takes for all off, until set).
 */
final class SettingsRoutes {
    private final ForumState state;

    SettingsRoutes(ForumState state) {
        this.state = state;
    }

    void register(StubServer s) {
        s.userRoute("user/getpushsetting", c -> {
            return ForumState.with(ForumState.ok(), "resultMsg",
                    ForumState.str(state.users.get(c.user), "pushType"));
        });
    }
}
