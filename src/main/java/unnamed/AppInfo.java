package unnamed;

import android.os.Build;

/**
 * Client information sent with the server login (AccountClient.login): the device and the push
 * token that the messaging service reports.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private String deviceModel = Build.MODEL;

    private String osVersion = Build.VERSION.RELEASE;

    private String pushToken;

    public static AppInfo get() {
        return INSTANCE;
    }

    /**
     * Keeps the latest push token; the next login sends it.
     */
    public static void setPushToken(String token) {
        INSTANCE.pushToken = token;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPushToken() {
        return pushToken;
    }
}
