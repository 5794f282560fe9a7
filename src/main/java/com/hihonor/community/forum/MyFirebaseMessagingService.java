/*
 * Receives Firebase Cloud Messaging pushes and turns those that carry a notification payload into
 * a system notification that opens MyMessageActivity. onMessageReceived copies every data-payload
 * entry into a Bundle. showNotification then uses that Bundle's messageType entry twice: to decide
 * whether to notify at all, and to pick the notification id. The whole Bundle is handed to the
 * activity as extras. onNewToken passes each new registration token to AppInfo.
 */
package com.hihonor.community.forum;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hihonor.community.R;
import com.hihonor.community.forum.activity.MyMessageActivity;

import unnamed.AppInfo;
import unnamed.LogUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.info("MyFirebaseMessagingServ", "onMessageReceived: ");
        LogUtil.info("MyFirebaseMessagingServ", "From: " + remoteMessage.getFrom());
        // Created even when the data payload is empty; showNotification then finds no messageType
        // and returns without posting anything.
        Bundle data = new Bundle();
        if (remoteMessage.getData().size() > 0) {
            LogUtil.info("MyFirebaseMessagingServ", "Message data payload: " + remoteMessage.getData());
                // Each data entry is stored under its own key as a string, so MyMessageActivity
                // reads the push's fields through the same names.
                for (String key : remoteMessage.getData().keySet()) {
                    String dataString = remoteMessage.getData().get(key);
                    LogUtil.info("MyFirebaseMessagingServ", " data : " + key + "-------" + dataString);
                    data.putString(key, dataString);
                }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.info("MyFirebaseMessagingServ", "Message Notification Body: " + remoteMessage.getNotification().getBody());
         //弹出通知
            showNotification(remoteMessage.getNotification().getBody(), data);
        }
    }

    /**
     * 创建并展示通知
     * @param messageBody FCM服务器给app推送的message的body
     */
    private void showNotification(String messageBody, Bundle data) {
        // A push without a messageType entry in its data is dropped silently, even though it has a
        // notification body.
        String id = data.getString("messageType");
        if (id == null) return;
        //点击推送后跳转到那个页面
        Intent intent = new Intent(this, MyMessageActivity.class);
        // If MyMessageActivity is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(data);
        // The request code comes from messageType, so pushes of different types get separate
        // PendingIntents; for example "1".hashCode() is 49. FLAG_ONE_SHOT lets each one be sent
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id.hashCode() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The same id is used by the builder and by the channel created below, so the notification
        // is posted into that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_logo)// notification icon
                        .setContentTitle(getString(R.string.app_name))// title for notification
                        .setContentText(messageBody)// message for notification
                        .setAutoCancel(true)// clear notification after click
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService((Context.NOTIFICATION_SERVICE));

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves the existing channel in place, so
            // running this on every push has no further effect.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Maps "1", "2" and "3" to notification ids 1 to 3 and any other type to 4. A new
        // notification with an id already shown replaces the old one, so only the latest push of
        // each type stays visible; pushes of types "7" and "9" both use id 4, so the second
        // replaces the first.
        switch (id){
            case "1":
                notificationManager.notify(1, notificationBuilder.build());
                break;
            case "2":
                notificationManager.notify(2, notificationBuilder.build());
                break;
            case "3":
                notificationManager.notify(3, notificationBuilder.build());
                break;
            default:
                notificationManager.notify(4, notificationBuilder.build());
                break;
        }

    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.info("MyFirebaseMessagingServ", "onNewToken: " + token);
        // Stored each time Firebase issues a token, so AppInfo always holds the most recent one.
        AppInfo.setPushToken(token);
    }
}
