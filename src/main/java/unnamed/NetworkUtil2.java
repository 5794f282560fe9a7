package unnamed;

import android.content.Context;
import android.os.Build;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.BaseApplication;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Network helpers, and the app's configured outside links (res/raw/app_config.properties).
 */
public class NetworkUtil2 {

    /**
     * True on systems older than Android 5.0, whose TLS setup the HTTPS client can't configure
     * itself; they get a client with the platform's plain defaults.
     */
    public static boolean isLegacySslMode(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private static Properties config;

    /**
     * The configured value of key, "" when it is not configured.
     */
    public static synchronized String getConfigValue(String key) {
        if (config == null) {
            Properties properties = new Properties();
            Context context = BaseApplication.getAppContext();
            try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
                properties.load(in);
            } catch (Exception e) {
                LogUtil.e("NetworkUtil2", "config not read: " + e.getMessage());
            }
            config = properties;
        }
        return config.getProperty(key, "");
    }

    /**
     * True when the app's texts are shown in Chinese.
     */
    public static boolean isChineseLanguage(Context context) {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }
}
