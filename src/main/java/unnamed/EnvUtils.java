package unnamed;

/**
 * Which servers a "dev" build talks to. Only the "dev" flavor reads it (EnvironmentConfig,
 * LoadImageTools).
 */
public class EnvUtils {
    /** 1: the development servers; any other value: the test (uat) servers. */
    private static final int ENV_TYPE = 1;

    public static int getEnvType() {
        return ENV_TYPE;
    }

    /**
     * 1 when picture URLs are rewritten to the current picture host, which the development servers
     * need.
     */
    public static int getServerMode() {
        return ENV_TYPE;
    }
}
