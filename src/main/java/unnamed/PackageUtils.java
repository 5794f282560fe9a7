/*
 * Queries the package manager through the application context, and never lets a failure escape.
 * isAppInstalled scans installed applications for an exact package name match. getAppVersion
 * returns a package's versionName.
 */
package unnamed;

import com.hihonor.community.modulebase.base.BaseApplication;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {
    private static final String TAG = "v30";

    public static boolean isAppInstalled(String packageName) {
        PackageManager packageManager;
        Context context = BaseApplication.getAppContext();
        // A missing context or package manager counts as not installed.
        if (context == null || (packageManager = context.getPackageManager()) == null) {
            return false;
        }
        try {
            // Flag 0 requests no extra metadata; an exact, case-sensitive name match stops the
            // scan early.
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            if (packages != null) {
                for (ApplicationInfo applicationInfo : packages) {
                    if (applicationInfo.packageName.equals(packageName)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            LogUtil.log(TAG, "exception");
            return false;
        } catch (Throwable t) {
            LogUtil.log(TAG, "throwable");
            return false;
        }
    }

    /**
     * Returns an empty string when there is no context, when the package is unknown, or on any
     * other failure.
     */
    public static String getAppVersion(String packageName) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(TAG, "getVersion NameNotFoundException : " + e.getMessage());
            return "";
        } catch (Exception e2) {
            LogUtil.log(TAG, "getVersion: " + e2.getMessage());
            return "";
        } catch (Throwable t) {
            LogUtil.log(TAG, "throwable");
            return "";
        }
    }
}
