/*
 * Stores the user's network choices in the app's private SharedPreferences file named after the
 * package, reads the device's active connection, and combines both in shouldUseMobileData. Every
 * getter and setter opens that same file, so the setters write what the getters later read.
 * loadNetworkItems builds the option list from two resource arrays into one static list shared by
 * all callers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class NetworkSettings {
    public static ArrayList<NetworkItem> networkItems = new ArrayList<>();
    public static String settingKey = "network_setting_key";
    public static String attentionKey = "network_setting_attention_key";

    public static int settingWifiOnly = 2;
    public static int settingMobileAllowed = 1;
    public static String permissionKey = "network_permission_key";


    /**
     * Defaults to 1, the same value as settingMobileAllowed, when nothing has been stored.
     */
    public static int getNetworkSetting(Context context){
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return share.getInt(settingKey, 1);
    }


    public static boolean isNetworkPermissionGranted(Context context){
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return share.getBoolean(permissionKey, false);
    }

    /**
     * Clears and refills the shared static list and returns that same list, so a list a caller got
     * earlier changes too. The loop runs over the type array, so the name array must be at least
     * as long, and each type entry must parse as an int or parseInt throws.
     */
    public static ArrayList<NetworkItem> loadNetworkItems(Context context){
        networkItems.clear();
        String[] name = context.getResources().getStringArray(ArrayResIds.networkSettingName);
        String[] type = context.getResources().getStringArray(ArrayResIds.networkSettingType);
        for(int i=0;i<type.length;i++){
            NetworkItem ni = new NetworkItem();
            ni.setName(name[i]);
            ni.setId(Integer.parseInt(type[i]));
            networkItems.add(ni);
        }
        return networkItems;
    }

    /**
     * 当前网络是否为可用的移动数据网络
     */
    public static boolean isMobileDataAvailable(Context context) {
        // A null context, no active network, or an active network that is not mobile all give
        // false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context){
        if(context != null){
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Wi-Fi counts only when it is both available and connected.
                return mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }

        }
        return false;
    }

    /**
     * Returns true at once while the permission flag is not true, including before it was ever
     * stored. Otherwise Wi-Fi or missing mobile data give false, and then the stored setting
     * decides. Example: permission granted, no Wi-Fi, mobile data available and setting 2 gives
     * false; setting 1 gives true.
     */
    public static boolean shouldUseMobileData(Context context){
        boolean result = true;
        if(!isNetworkPermissionGranted(context)){
            return result;
        }

        if(isWifiConnected(context)){
            return false;
        }

        if(!isMobileDataAvailable(context)){
            return false;
        }

        int setting = getNetworkSetting(context);
        return setting == 1;
    }



    public static boolean setNetworkSetting(Context context, int setting){
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(settingKey, setting);
        // commit writes synchronously and returns whether the write succeeded; the other setters
        // report the same way.
        return editor.commit();
    }

    public static boolean setNetworkPermission(Context context, boolean ispermission){
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(permissionKey, ispermission);
        return editor.commit();
    }

    public static boolean setNetworkAttention(Context context, boolean ispermission){
        SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(attentionKey, ispermission);
        return editor.commit();
    }
}
