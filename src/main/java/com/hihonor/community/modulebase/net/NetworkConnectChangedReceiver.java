/*
 * Classifies current connectivity into a static state and posts it on the default EventBus. The
 * state is 0 when Wi-Fi is connected, 1 when only mobile is connected and -1 otherwise. onReceive
 * also posts a string when Wi-Fi is disabled and then rechecks. Other code can call
 * checkNetworkState directly. A change from state 0 to state 1 sets LoadImageTools.dialogPending.
 */
package com.hihonor.community.modulebase.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadImageTools;
import unnamed.NetworkStateEvent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Shared by every call. Its previous value decides whether a switch from Wi-Fi to mobile sets
     * dialogPending. Starting at -1 means a first result of mobile does not set it.
     */
    public static int lastNetworkState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            switch (wifistate) {
                case WifiManager.WIFI_STATE_DISABLED:
                    // Subscribers receive a plain String event and must match on its type and
                    // text.
                    EventBus.getDefault().post(new String("WIFI_STATE_DISABLED"));
                    break;

                default:
                    break;
            }
        }

        // Runs for every broadcast this receiver gets, not only the Wi-Fi state action.
        checkNetworkState(context);

    }

    public static void checkNetworkState(Context context) {
        NetworkStateEvent networkStateEvent = new NetworkStateEvent();
        // Below API 21 the code asks for the two network types directly; from 21 on it walks
        // getAllNetworks.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = null;
            if (manager != null) {
                wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            //获取移动网络
            NetworkInfo mNetworkInfo = null;
            if (manager != null) {
                mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            // When both infos are missing, the state resets to -1 but no event is posted, unlike
            // the other outcomes.
            if (mNetworkInfo == null && wifi == null) {
                lastNetworkState = -1;

            } else {
                // A missing info counts as not connected. Connected Wi-Fi gives 0 whether or not
                // mobile is connected.
                if (mNetworkInfo != null
                        && wifi != null
                        && mNetworkInfo.isConnected()
                        && wifi.isConnected()) {
                    lastNetworkState = 0;
                } else if (wifi != null
                        && wifi.isConnected()
                        && (mNetworkInfo == null || !mNetworkInfo.isConnected())) { // Wifi网络连接成功，移动网络没有连接成功
                    lastNetworkState = 0;
                } else if (mNetworkInfo != null
                        && (wifi == null || !wifi.isConnected())
                        && mNetworkInfo.isConnected()) { // 当前为移动网络
                    // 上一次是wifi网络，改成提示
                    if (lastNetworkState == 0) {
                        LoadImageTools.dialogPending = true;
                    }
                    lastNetworkState = 1;
                } else {
                    lastNetworkState = -1;
                }

                networkStateEvent.setNetworkState(lastNetworkState);
                EventBus.getDefault().post(networkStateEvent);
            }
        } else {
            // 此处为 5.0+
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Starts as an empty array, so a null manager skips the loop and ends at state -1 with
            // an event posted.
            Network[] network = new Network[0];
            if (connectivityManager != null) {
                network =
                        connectivityManager.getAllNetworks(); //获取多网络状态
            }
            // A null array ends the check without changing the state or posting an event.
            if (network == null) {
                return;
            }
            NetworkInfo networkInfo;
            NetworkInfo mobilenetworkInfo = null;
            NetworkInfo wifinetworkInfo = null;
            // When several networks share a type, the last one in the array is the one kept.
            for (int i = 0; i < network.length; i++) {
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getNetworkInfo(network[i]);
                } else {
                    networkInfo = null;
                }
                // 判断网络类型
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //WIFI
                    wifinetworkInfo = networkInfo;
                } else if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络
                    mobilenetworkInfo = networkInfo;
                }
            }

            // A connected Wi-Fi network takes precedence over mobile.
            if (wifinetworkInfo != null && wifinetworkInfo.isConnected()) {
                // wifi网络
                lastNetworkState = 0;
            } else if (mobilenetworkInfo != null && mobilenetworkInfo.isConnected()) {
                // 移动流量
                if (lastNetworkState == 0) { // 上次是wifi
                    LoadImageTools.dialogPending = true;
                }

                lastNetworkState = 1;
            } else {
                lastNetworkState = -1;
            }
            // 将网络状态发布出去
            networkStateEvent.setNetworkState(lastNetworkState);
            EventBus.getDefault().post(networkStateEvent);
        }
    }
}
