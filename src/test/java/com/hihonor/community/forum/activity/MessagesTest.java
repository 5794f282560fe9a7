/*
 * Tests the inbox, the chat and the push under Robolectric, each test against its own StubServer,
 * started in install and stopped in stopServer. Other accounts act through serverCall with their
 * own tokens, while the inbox owner, account 1001, is signed in by inbox() or signIn. Results are
 * checked on screen and also by asking the server again through unread and chat. Screen helpers
 * lay out lists and find rows by their content view and their text; markAll and the edit-mode
 * helper work the inbox's toolbar icons. Push tests hand intents straight to the messaging service
 * and read the notification it posts.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.allTexts;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.png;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.hihonor.community.forum.MyFirebaseMessagingService;
import com.hihonor.community.forum.fragment.MyCommentMsgFragment;
import com.hihonor.community.forum.fragment.MyLetterUserFragment;
import com.hihonor.community.forum.fragment.MySystemMsgFragment;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The inbox (letters, replies, notices), the chat and the push that opens the inbox, as a
 * signed-in user meets them, against the stand-in forum server; what the other users do is sent
 * to the server directly. Each test has a fresh server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * One server per test, so letters, follows and reads sent in one test never reach the next.
     */
    private StubServer server;
    private Application app;

    @Before
    public void install() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        app = agreedInstall();
    }

    @After
    public void stopServer() throws Exception {
        // settle comes before the server stops, so calls the screens still have pending run while
        // it is up.
        settle();
        server.stop();
    }

    @Test
    public void seesUnreadCounts() throws Exception {
        // A letter from account 1002 and a follow by account 1003 give the letters and notices
        // counts.
        send("bob-token", "1001", "Hi Alice");
        serverCall("carol-token", "user/follow", "followUserId", "1001", "operateType", "F");
        Activity inbox = inbox(null);

        // Letters 1, replies 2 (the seed's comments on Alice's post), notices 1.
        await(() -> badge(inbox, 0) == 1 && badge(inbox, 1) == 2 && badge(inbox, 2) == 1);
        // The launcher badge showed the sum; opening the letters tab may read them later.
        boolean summed = false;
        // Scans every broadcast the app sent. At least one BADGE_COUNT_UPDATE must carry 4 = 1 + 2
        // + 1, and |= keeps the flag set once one matches.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            summed |= "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())
                    && sent.getIntExtra("badge_count", -1) == 4;
        }
        assertTrue(summed);
    }

    @Test
    public void seesUnreadBadgeOnMainScreen() throws Exception {
        send("bob-token", "1001", "Hi Alice");
        signIn("alice-token", "1001");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A letter waiting on the server must turn on the unread_red dot on MainActivity.
        await(() -> home.findViewById(R.id.unread_red).getVisibility() == View.VISIBLE);
    }

    @Test
    public void readsMarksAndDeletesConversations() throws Exception {
        send("bob-token", "1001", "Hi Alice");
        send("carol-token", "1001", "Lunch?");
        Activity inbox = inbox(null);
        RecyclerView list = list(inbox, MyLetterUserFragment.class);
        // Two conversations, one per sender.
        await(() -> rows(list).size() == 2);
        assertTrue(allTexts(row(list, "Bob")).contains("Hi Alice"));
        // Before opening, the 1002 sender's row shows the unread dot.
        assertEquals(View.VISIBLE, row(list, "Bob").findViewById(R.id.imageView_systemMessage_dot).getVisibility());

        // Opening a conversation opens the chat and marks it read.
        row(list, "Bob").findViewById(R.id.content).performClick();
        // Read from the inbox's shadow, because the click starts the chat from the inbox activity.
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("KEY_TARGET_USER_ID"));
        // The server's letter count falls from 2 to 1: only the opened conversation was marked
        // read.
        await(() -> unread("alice-token", "letterCount") == 1);
        await(() -> row(list, "Bob").findViewById(R.id.imageView_systemMessage_dot).getVisibility() != View.VISIBLE);

        // Mark all read.
        markAll(inbox);
        // Mark all read brings the count to 0 and clears the other row's dot too.
        await(() -> unread("alice-token", "letterCount") == 0);
        await(() -> row(list, "Carol").findViewById(R.id.imageView_systemMessage_dot).getVisibility() != View.VISIBLE);

        // Swipe menu delete.
        row(list, "Carol").findViewById(R.id.right).performClick();
        await(() -> rows(list).size() == 1);
        assertTrue(allTexts(rows(list).get(0)).contains("Bob"));
    }

    @Test
    public void deletesConversationSelectedAfterLeavingEditMode() throws Exception {
        send("bob-token", "1001", "Hi Alice");
        send("carol-token", "1001", "Lunch?");
        Activity inbox = inbox(null);
        RecyclerView list = list(inbox, MyLetterUserFragment.class);
        await(() -> rows(list).size() == 2);

        deleteCarolsRowAfterLeavingEditMode(inbox, list);
    }

    @Test
    public void chatsWithTextAndPicturesAndClears() throws Exception {
        send("bob-token", "1001", "Hi Alice");
        signIn("alice-token", "1001");
        // Target 1002 with origin "0", the same origin the profile's message button sends.
        Intent open = new Intent(app, ChatActivity.class).putExtra("KEY_TARGET_USER_ID", "1002")
                .putExtra("KEY_TARGET_TITLE_ID", "Bob").putExtra("KEY_TARGET_ORIGIN_ID", "0");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        // The letter already on the server appears in the chat list.
        await(() -> allTexts(list).contains("Hi Alice"));

        ((EditText) chat.findViewById(R.id.text_input)).setText("Hello Bob");
        chat.findViewById(R.id.send).performClick();
        await(() -> allTexts(list).contains("Hello Bob"));
        // Checked from the other side: account 1002's chat with 1001 contains the text.
        assertTrue(chatTexts("bob-token", "1001").contains("Hello Bob"));

        // A picture from the picker is uploaded and sent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes TestSupport's PNG into Pictures, so the picker has one picture to list.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "cat.png"))) {
            out.write(png());
        }
        chat.findViewById(R.id.iv_send_pic).performClick();
        // The picker starts for a result; its intent is reused below to hand that result back.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.stub_picture_list);
        layout(grid, 1080, 1920);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.stub_picture_done).performClick();
        // The picker's result intent is given back to the chat by hand, as activities built
        // separately do not exchange results.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Three messages: the letter, the text just sent and the picture.
        await(() -> chat("bob-token", "1001").size() == 3);
        JsonObject picture = chat("bob-token", "1001").get(2).getAsJsonObject();
        // The third message, index 2, is the picture: isImg "1" and an imgUrl under /pictures/.
        assertEquals("1", picture.get("isImg").getAsString());
        assertTrue(picture.get("imgUrl").getAsString().contains("/pictures/"));

        // Clearing asks first; the chat is then empty for Alice only.
        chat.findViewById(R.id.nav_right_icon).performClick();
        // The right button of the confirm dialog clears the chat, and the chat screen then
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_button_Right).performClick();
        await(chat::isFinishing);
        // Clearing empties the chat for 1001 only; 1002 still has all three messages.
        assertEquals(0, chat("alice-token", "1002").size());
        assertEquals(3, chat("bob-token", "1001").size());
    }

    @Test
    public void sendsMessageFromProfile() throws Exception {
        signIn("alice-token", "1001");
        Activity profile = Robolectric.buildActivity(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1002")).setup().get();
        // idle(600) lets the profile load before the message button is tapped.
        idle(600);
        profile.findViewById(R.id.ll_message).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("KEY_TARGET_USER_ID"));
        // From the profile, the chat opens for 1002 with origin "0".
        assertEquals("0", chat.getStringExtra("KEY_TARGET_ORIGIN_ID"));
    }

    @Test
    public void readsRepliesOpensPostMarksAndDeletes() throws Exception {
        // The reply to post 5004 is created through the server, and its postId is kept to compare
        // with the comment id the inbox passes on.
        String reply = JsonParser.parseString(serverCall("bob-token", "forum/topic/createpost", "topicId", "5004",
                "postText", "Nice rules")).getAsJsonObject().get("postId").getAsString();
        // messageType "1" opens the inbox at tab index 1.
        Activity inbox = inbox("1");
        assertEquals(1, ((ViewPager) inbox.findViewById(R.id.vp_my_message)).getCurrentItem());
        RecyclerView list = list(inbox, MyCommentMsgFragment.class);
        // Three rows: the new reply plus the two seeded ones.
        await(() -> rows(list).size() == 3);
        View row = row(list, "Nice rules");
        assertTrue(allTexts(row).contains("Bob"));
        assertTrue(allTexts(row).contains("Forum rules"));

        // Opening a reply opens its post at the comment and marks it read.
        row.findViewById(R.id.rl_item_post_info).performClick();
        Intent post = shadowOf(inbox).getNextStartedActivity();
        assertEquals("5004", post.getStringExtra("KEY_POST_ID"));
        // The post opens at this reply, through KEY_COMMENT_ID.
        assertEquals(reply, post.getStringExtra("KEY_COMMENT_ID"));
        // The server's reply count falls from 3 to 2.
        await(() -> unread("alice-token", "commentCount") == 2);

        row(list, "Nice rules").findViewById(R.id.right).performClick();
        // The swipe delete leaves the two seeded rows.
        await(() -> rows(list).size() == 2);

        markAll(inbox);
        await(() -> unread("alice-token", "commentCount") == 0);
        // Mark all read brings the count to 0 and clears the dot of a remaining row.
        await(() -> row(list, "Hello everyone!").findViewById(R.id.imageView_systemMessage_dot).getVisibility() != View.VISIBLE);
    }

    @Test
    public void readsNoticesOpensPostOrUserMarksAndDeletes() throws Exception {
        // A follow by 1003 and a like on post 5001 by 1002 give two notices.
        serverCall("carol-token", "user/follow", "followUserId", "1001", "operateType", "F");
        serverCall("bob-token", "forum/topic/vote", "topicId", "5001", "operateType", "1");
        // messageType "3" opens the notices tab.
        Activity inbox = inbox("3");
        RecyclerView list = list(inbox, MySystemMsgFragment.class);
        await(() -> rows(list).size() == 2);
        assertTrue(allTexts(row(list, "Carol")).contains("followed you"));
        assertTrue(allTexts(row(list, "Bob")).contains("liked your post"));

        row(list, "Carol").findViewById(R.id.content).performClick();
        Intent user = shadowOf(inbox).getNextStartedActivity();
        assertEquals(UserInfoNewActivity.class.getName(), user.getComponent().getClassName());
        // The follow notice opens account 1003's profile, and the server's notice count falls from
        // 2 to 1.
        assertEquals("1003", user.getStringExtra("userId"));
        await(() -> unread("alice-token", "systemCount") == 1);

        row(list, "Bob").findViewById(R.id.content).performClick();
        // The like notice opens post 5001.
        assertEquals("5001", shadowOf(inbox).getNextStartedActivity().getStringExtra("KEY_POST_ID"));

        // A third notice arrives from another account after the list has loaded and before mark
        // all.
        serverCall("erin-token", "user/follow", "followUserId", "1001", "operateType", "F");
        markAll(inbox);
        await(() -> unread("alice-token", "systemCount") == 0);

        // settle lets the list reload after mark all before the swipe delete.
        settle();
        row(list, "Carol").findViewById(R.id.right).performClick();
        // After the delete there are still two rows and none is account 1003's, so the late follow
        // has joined the list.
        await(() -> rows(list).size() == 2 && row(list, "Carol") == null);
    }

    @Test
    public void deletesNoticeSelectedAfterLeavingEditMode() throws Exception {
        serverCall("carol-token", "user/follow", "followUserId", "1001", "operateType", "F");
        serverCall("bob-token", "forum/topic/vote", "topicId", "5001", "operateType", "1");
        Activity inbox = inbox("3");
        RecyclerView list = list(inbox, MySystemMsgFragment.class);
        await(() -> rows(list).size() == 2);

        // The same edit-mode steps as for the letters, here on the notices tab.
        deleteCarolsRowAfterLeavingEditMode(inbox, list);
    }

    /** Carol's row is picked, then editing is left and started again: picking it anew deletes only it. */
    private static void deleteCarolsRowAfterLeavingEditMode(Activity inbox, RecyclerView list) throws Exception {
        // nav_right_icon toggles edit mode. The row is picked, editing is left and started again,
        // and then the same row is picked anew before rl_delete. The list must lose exactly that
        // one row.
        inbox.findViewById(R.id.nav_right_icon).performClick();
        row(list, "Carol").findViewById(R.id.content).performClick();
        inbox.findViewById(R.id.nav_right_icon).performClick();
        inbox.findViewById(R.id.nav_right_icon).performClick();

        row(list, "Carol").findViewById(R.id.content).performClick();
        inbox.findViewById(R.id.rl_delete).performClick();
        await(() -> rows(list).size() == 1 && row(list, "Carol") == null);
    }

    @Test
    public void pushOpensInboxAtItsTab() throws Exception {
        // The service is created without a real push; onStartCommand then gets a MESSAGING_EVENT
        // intent carrying the extras a push would hold.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "forum")
                .putExtra("gcm.notification.body", "Bob replied to your post")
                .putExtra("messageType", "1");
        service.onStartCommand(delivery, 0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals("Bob replied to your post", shadowOf(notification).getContentText().toString());
        // getSavedIntent gives the intent held inside the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());

        signIn("alice-token", "1001");
        Activity inbox = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        // Built from that intent after sign-in, the inbox opens at tab 1 and shows the two seeded
        // replies.
        assertEquals(1, ((ViewPager) inbox.findViewById(R.id.vp_my_message)).getCurrentItem());
        await(() -> rows(list(inbox, MyCommentMsgFragment.class)).size() == 2);
    }

    @Test
    public void pushesOfTwoTypesOpenTheirOwnTabs() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onStartCommand(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "forum")
                .putExtra("gcm.notification.body", "Bob replied to your post").putExtra("messageType", "1"), 0, 1);
        service.onStartCommand(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "forum")
                .putExtra("gcm.notification.body", "Carol followed you").putExtra("messageType", "2"), 0, 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification keeps its own messageType, so the second push did not overwrite the
        // first one's intent.
        assertEquals("1", shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent()
                .getStringExtra("messageType"));
        assertEquals("2", shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent()
                .getStringExtra("messageType"));
    }

    // ---- the app ----

    /** Alice's inbox, at the message type's tab if one is given. */
    private Activity inbox(String messageType) throws Exception {
        signIn("alice-token", "1001");
        Intent intent = new Intent(app, MyMessageActivity.class);
        // Without a type, the inbox opens at its default tab.
        if (messageType != null) {
            intent.putExtra("messageType", messageType);
        }
        return Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
    }

    /** The list of the inbox tab shown by the fragment of the given class. */
    private static RecyclerView list(Activity inbox, Class<? extends Fragment> fragment) {
        // Matches the fragment's exact class, not a subclass, and needs its view to be created
        // already.
        for (Fragment f : ((FragmentActivity) inbox).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) {
                return f.getView().findViewById(R.id.common_recyclerview);
            }
        }
        throw new AssertionError("no tab " + fragment);
    }

    private static int badge(Activity inbox, int tab) {
        ViewGroup tabs = inbox.findViewById(R.id.tab_my_message);
        TextView badge = tabs.getChildAt(tab).findViewById(R.id.bv_unread);
        // A hidden badge counts as 0; a visible one must hold a plain integer.
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    /** Confirms "mark all read" of the current tab. */
    private static void markAll(Activity inbox) {
        // The second icon asks first; the dialog's continue button confirms.
        inbox.findViewById(R.id.nav_right_second_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_dialog_modifyCountry_continue).performClick();
    }

    private static List<View> rows(RecyclerView list) {
        layout(list, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that have a content view are kept, so other list items are dropped.
            if (list.getChildAt(i).findViewById(R.id.content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Returns the first row whose texts contain the string, or null.
        for (View row : rows(list)) {
            if (allTexts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    // ---- the stand-in server, as the other users reach it ----

    private void send(String token, String to, String text) throws Exception {
        // The answer must hold resultCode as the string "1".
        assertTrue(serverCall(token, "user/chat/send", "userId", to, "message", text).contains("\"resultCode\":\"1\""));
    }

    private int unread(String token, String kind) throws Exception {
        // Reads one counter (letterCount, commentCount or systemCount) from the server's
        // unreadcount answer for that token.
        return JsonParser.parseString(serverCall(token, "user/unreadcount")).getAsJsonObject().get(kind).getAsInt();
    }

    private JsonArray chat(String token, String peer) throws Exception {
        // The conversation as the token's owner sees it with the peer.
        return JsonParser.parseString(serverCall(token, "user/chat/messages", "userId", peer)).getAsJsonObject()
                .getAsJsonArray("messages");
    }

    private List<String> chatTexts(String token, String peer) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement message : chat(token, peer)) {
            // Only the message field of each entry is kept, in server order.
            out.add(message.getAsJsonObject().get("message").getAsString());
        }
        return out;
    }

}
