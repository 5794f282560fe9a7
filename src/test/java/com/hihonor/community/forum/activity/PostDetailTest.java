/*
 * Robolectric tests that drive the post detail screen, its editors and the voter list against a
 * local forum server started once for the whole class. Each test seeds topics, comments or votes
 * through serverCall under a user's token, opens the screen with an intent that carries
 * KEY_POST_ID, and waits with await until the expected texts appear. It then clicks rows, popup
 * items and dialog buttons, and checks both the views and the JSON the server returns. The static
 * server and the per-test app are shared by all helpers; one test stops the server mid-run and
 * always starts a new one before it ends.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.nextStarted;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import unnamed.ThirdAccountManager;

/**
 * The post detail screen as a user opens it from a list (the lists send KEY_POST_ID, and the
 * comment messages also KEY_COMMENT_ID), against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * Shared by every test; after the refresh test restarts the server this field points at the
     * new instance, so stopServer stops whichever one is current.
     */
    private static StubServer server;
    /**
     * Set fresh before each test; used to build intents, read string resources and inspect started
     * activities through shadowOf(app).
     */
    private Application app;

    /**
     * Must run before any serverCall, and tests build picture and link URLs from server.port().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /**
     * Stops the instance held in the field when the class ends, including one restarted by the
     * refresh test.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test, so every test starts from a newly installed app.
     */
    @Before
    public void install() throws Exception {
        app = agreedInstall();
    }

    /**
     * Opens a seeded topic and checks that its text, its author, a comment with HTML markup and
     * the suggested posts are all shown.
     */
    @Test
    public void openPostAndReadIt() throws Exception {
        // The anchor markup must reach the list as the plain text "See the full rules", which the
        // later assertion checks.
        serverCall("bob-token", "forum/topic/createpost", "topicId", "5004",
                "postText", "<p>See <a href=\"https://example.org/rules\">the full rules</a></p>");
        Activity detail = openPost("5004");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        // Waits on the title first, because the rows bind as the server answers arrive; texts lays
        // the list out again on every call.
        await(() -> texts(list).contains("Forum rules"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("Be kind and stay on topic."));
        assertTrue(shown.contains("Alice"));
        assertTrue(shown.contains("See the full rules"));
        // Suggested posts are other topics of the forum.
        await(() -> texts(detail.findViewById(R.id.recyclerView_guess)).contains("Sunset at the harbour"));
    }

    /**
     * Checks comment paging from the top of the topic, and the jump to one comment that a reply
     * message opens.
     */
    @Test
    public void readCommentsPageByPageAndJumpToOne() throws Exception {
        // The ids are kept so the jump can target comment 12, which is ids.get(11) because the
        // list index starts at 0.
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            ids.add(postId(serverCall("carol-token", "forum/topic/createpost", "topicId", "5006",
                    "postText", "Comment number " + i)));
        }
        Activity detail = openPost("5006");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Comment number 1"));
        // Binding the last row of the first page (ten comments) asks for the next one.
        await(() -> texts(list).contains("Comment number 12"));

        // From a reply notification: the page holding comment 12 is shown, then the older one.
        Intent intent = new Intent(app, PostDetailActivity.class).putExtra("KEY_POST_ID", "5006")
                .putExtra("KEY_COMMENT_ID", ids.get(11));
        // A second screen for the same topic; the extra KEY_COMMENT_ID is what makes it start at
        // that comment's page.
        Activity jumped = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        RecyclerView located = jumped.findViewById(R.id.recyclerview_post_comment);
        // Both ends must be present: comment 12 from the located page and comment 1 from the older
        // page loaded after it.
        await(() -> texts(located).contains("Comment number 12") && texts(located).contains("Comment number 1"));
    }

    /**
     * A comment with five replies shows only some of them until its more_ll entry is clicked.
     */
    @Test
    public void expandTheRepliesOfAComment() throws Exception {
        String parent = postId(serverCall("carol-token", "forum/topic/createpost", "topicId", "5003",
                "postText", "Thanks all"));
        // superPostId makes each post a reply to the parent comment instead of a new top-level
        // comment.
        for (int i = 1; i <= 5; i++) {
            serverCall("bob-token", "forum/topic/createpost", "topicId", "5003", "superPostId", parent,
                    "postText", "Reply " + i);
        }
        Activity detail = openPost("5003");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Thanks all"));
        View row = commentRow(list, "Thanks all");
        // Collapsed, the row shows at least up to Reply 3 but not Reply 5.
        assertTrue(texts(row).contains("Bob: Reply 3"));
        assertFalse(texts(row).contains("Bob: Reply 5"));

        row.findViewById(R.id.more_ll).performClick();

        // The row is looked up again because rebinding after the click may give the comment a
        // different child view.
        await(() -> texts(commentRow(list, "Thanks all")).contains("Bob: Reply 5"));
    }

    /**
     * The reply count held by the open screen goes stale when replies are deleted; expanding and
     * collapsing must still work.
     */
    @Test
    public void collapseRepliesAfterSomeWereDeleted() throws Exception {
        String parent = postId(serverCall("carol-token", "forum/topic/createpost", "topicId", "5003",
                "postText", "Lovely colours"));
        List<String> replies = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            replies.add(postId(serverCall("bob-token", "forum/topic/createpost", "topicId", "5003",
                    "superPostId", parent, "postText", "Colour " + i)));
        }
        Activity detail = openPost("5003");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Lovely colours"));
        // Bob deletes two of his replies while the post is open: expanding loads the two left.
        serverCall("bob-token", "forum/post/deletepost", "postId", replies.get(0));
        serverCall("bob-token", "forum/post/deletepost", "postId", replies.get(1));
        commentRow(list, "Lovely colours").findViewById(R.id.more_ll).performClick();
        // After expanding, Colour 1 is gone, meaning the reload reflected the server's two
        // remaining replies.
        await(() -> !texts(commentRow(list, "Lovely colours")).contains("Bob: Colour 1"));

        // The second click collapses the replies again.
        commentRow(list, "Lovely colours").findViewById(R.id.more_ll).performClick();

        // Colour 4 is a reply that survived the deletes, so it must still be in the collapsed row.
        assertTrue(texts(commentRow(list, "Lovely colours")).contains("Bob: Colour 4"));
    }

    /**
     * Writes a comment with a mention and an uploaded picture, then checks both the shown text and
     * the stored HTML.
     */
    @Test
    public void commentWithAPictureAndAMention() throws Exception {
        signIn("bob-token", "1002");
        Activity detail = openPost("5005");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("App of the week: Notes"));

        // tv_write opens the comment input that holds editText_sendComment_comment.
        tap(detail, R.id.tv_write);
        EditText edit = detail.findViewById(R.id.editText_sendComment_comment);
        edit.setText("Nice app ");
        // The caret is put at the end so the appended @ is typed after the existing text.
        edit.setSelection(edit.length());
        // Typing @ opens the user picker (request 10); it returns the chosen user.
        edit.getText().append("@");
        // nextStarted hands back the intent the screen launched, here the user picker.
        Intent picker = nextStarted();
        assertEquals(QueryUserListActivity.class.getName(), picker.getComponent().getClassName());
        // Sends the picker's answer back with user id 1003 and name Carol, which the stored HTML
        // must later carry.
        invokeResult(detail, 10, Activity.RESULT_OK, new Intent().putExtra("userId", 1003).putExtra("userName", "Carol"));

        // A picture from the gallery is uploaded as soon as it is picked.
        tap(detail, R.id.btn_plus);
        View pictures = detail.findViewById(R.id.ll_sendPost_pic);
        // The picture entry is driven with a touch-up event instead of performClick.
        pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(PictureSelectorActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A temporary file gives the picked media a real path to upload; its bytes are a short
        // fixed sequence.
        File photo = File.createTempFile("shot", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getPath(), 0, 1, "image/png"));
        // The picked list travels under extra_result_media with request code 1101.
        invokeResult(detail, 1101, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        RecyclerView attached = detail.findViewById(R.id.recyclerView_sendPost_pics);
        // One visible attachment shows that the picture was taken in before send was tapped.
        await(() -> attached.getVisibility() == View.VISIBLE && attached.getAdapter().getItemCount() == 1);

        tap(detail, R.id.btn_send);

        // On screen the mention reads as plain text "@Carol".
        await(() -> texts(list).contains("Nice app @Carol"));
        // Reads the topic's posts back from the server; the new comment is the last entry of the
        // posts array.
        JsonArray stored = JsonParser.parseString(serverCall(null, "forum/topic/posts", "topicId", "5005"))
                .getAsJsonObject().getAsJsonArray("posts");
        String content = stored.get(stored.size() - 1).getAsJsonObject().get("content").getAsString();
        // The picture comes first in the stored content, as an image on the server's pictures
        // path.
        assertTrue(content, content.startsWith("<p><img src='http://127.0.0.1:" + server.port() + "/pictures/"));
        // The mention is stored as a link whose mentionusers attribute holds Carol's id, 1003.
        assertTrue(content, content.contains("<p>Nice app @<a href=") && content.contains("mentionusers=\"1003\""));
    }

    /**
     * Tapping the image inside a comment row opens the external preview with that picture's URL.
     */
    @Test
    public void openThePictureOfAComment() throws Exception {
        // The URL points at a picture the local server holds, on the port it was started on.
        String picture = "http://127.0.0.1:" + server.port() + "/pictures/medal-301.png";
        serverCall("carol-token", "forum/topic/createpost", "topicId", "5004",
                "postText", "<p>Look at this</p><p><img src=\"" + picture + "\"></p>");
        Activity detail = openPost("5004");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Look at this"));

        tap(commentRow(list, "Look at this").findViewById(R.id.image));

        Intent preview = nextStarted();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview list is read from the intent extra stub.picture.previewList.
        ArrayList<LocalMedia> shown = preview.getParcelableArrayListExtra("stub.picture.previewList");
        assertEquals(picture, shown.get(0).m());
    }

    /**
     * A reply to a comment and a reply to a reply, made as two different users on two screens.
     */
    @Test
    public void replyToACommentAndToAReply() throws Exception {
        signIn("carol-token", "1003");
        Activity detail = openPost("5002");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Settings, Display, Dark mode."));

        // btn_comment on the row makes that comment the target of the next send.
        commentRow(list, "Settings, Display, Dark mode.").findViewById(R.id.btn_comment).performClick();
        this.<EditText>view(detail, R.id.editText_sendComment_comment).setText("It worked, thanks");
        tap(detail, R.id.btn_send);
        // A reply to a comment is shown as "Carol: ...".
        await(() -> texts(commentRow(list, "Settings, Display, Dark mode.")).contains("Carol: It worked, thanks"));

        // Alice answers Carol's reply.
        ThirdAccountManager.getInstance().clearAccountData();
        signIn("alice-token", "1001");
        // A new screen, so Carol's reply is loaded from the server and not kept from the earlier
        // screen.
        Activity again = openPost("5002");
        RecyclerView list2 = again.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list2).contains("Carol: It worked, thanks"));
        // replyText fails unless the match is a subcomment view, so this click lands on the reply
        // itself.
        TextView reply = replyText(commentRow(list2, "Settings, Display, Dark mode."), "Carol: It worked, thanks");
        reply.performClick();
        this.<EditText>view(again, R.id.editText_sendComment_comment).setText("Glad it helped");
        tap(again, R.id.btn_send);
        // A reply to a reply is shown as "Alice reply Carol: ...".
        await(() -> texts(commentRow(list2, "Settings, Display, Dark mode.")).contains("Alice reply Carol: Glad it helped"));
    }

    /**
     * The post's like toggles on and off, and the count is checked both on screen and on the
     * server.
     */
    @Test
    public void likeAndUnlikeThePost() throws Exception {
        signIn("carol-token", "1003");
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Welcome to the Phone 50 section"));
        // id_tv_bv_2 shows the post's like count.
        TextView likes = detail.findViewById(R.id.id_tv_bv_2);

        tap(detail, R.id.rl_like);
        // The count shown changes from nothing liked to "1" after the first tap.
        await(() -> "1".equals(likes.getText().toString()));
        assertTrue(detail.findViewById(R.id.iv_like).isSelected());
        assertTrue(serverCall(null, "forum/topicdetail", "topicId", "5001").contains("\"totalVotes\":\"1\""));

        // The second tap on the same control takes the like back.
        tap(detail, R.id.rl_like);
        await(() -> !detail.findViewById(R.id.iv_like).isSelected());
        assertTrue(serverCall(null, "forum/topicdetail", "topicId", "5001").contains("\"totalVotes\":\"0\""));
    }

    /**
     * Liking one comment updates its row and the server's totalVotes for that post.
     */
    @Test
    public void likeAComment() throws Exception {
        signIn("alice-token", "1001");
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Great phone so far."));

        commentRow(list, "Great phone so far.").findViewById(R.id.ll_praise).performClick();

        // A "1" among the row's texts is the comment's new like count.
        await(() -> texts(commentRow(list, "Great phone so far.")).contains("1"));
        assertTrue(serverCall("alice-token", "forum/topic/posts", "topicId", "5001").contains("\"totalVotes\":\"1\""));
    }

    /**
     * The author deletes a comment through the row menu and its confirm dialog.
     */
    @Test
    public void deleteMyComment() throws Exception {
        signIn("bob-token", "1002");
        // Created with Bob's token so the comment belongs to the user who is signed in.
        String mine = postId(serverCall("bob-token", "forum/topic/createpost", "topicId", "5004", "postText", "Oops, wrong post"));
        Activity detail = openPost("5004");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Oops, wrong post"));

        // iv_nav_other opens the row's popup menu; tv_detele opens the confirm dialog.
        commentRow(list, "Oops, wrong post").findViewById(R.id.iv_nav_other).performClick();
        popupItem(R.id.tv_detele).performClick();
        dialogButton(R.id.button_dialog_deleteComment_continue).performClick();

        // The row is not removed: it shows the post_been_deleted text instead.
        await(() -> texts(list).contains(app.getString(R.string.post_been_deleted)));
        // The post id no longer appears anywhere in the server's answer.
        assertFalse(serverCall(null, "forum/topic/posts", "topicId", "5004").contains(mine));
    }

    /**
     * A reply tapped beforehand must not redirect or break the later delete of a different
     * comment.
     */
    @Test
    public void tapAReplyThenDeleteMyOtherComment() throws Exception {
        signIn("carol-token", "1003");
        // A fresh topic, so its comments are exactly the three created below.
        String topic = topicId(serverCall("alice-token", "forum/topic/createtopic", "forumId", "11",
                "topicTitle", "Battery tips", "topicText", "<p>Share yours</p>", "topicType", "1"));
        String question = postId(serverCall("bob-token", "forum/topic/createpost", "topicId", topic, "postText", "Dark mode helps"));
        serverCall("alice-token", "forum/topic/createpost", "topicId", topic, "superPostId", question, "postText", "Agreed");
        serverCall("carol-token", "forum/topic/createpost", "topicId", topic, "postText", "Posted twice");
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Posted twice"));
        // Tapping the reply makes it the reply target before the delete starts.
        replyText(commentRow(list, "Dark mode helps"), "Alice: Agreed").performClick();

        commentRow(list, "Posted twice").findViewById(R.id.iv_nav_other).performClick();
        popupItem(R.id.tv_detele).performClick();
        dialogButton(R.id.button_dialog_deleteComment_continue).performClick();

        await(() -> texts(list).contains(app.getString(R.string.post_been_deleted)));
        // The reply under the other comment is still shown after the delete.
        assertTrue(texts(commentRow(list, "Dark mode helps")).contains("Alice: Agreed"));
    }

    /**
     * Adopting a comment as the answer shows its answer badge and sets isReplyAccept on the
     * server.
     */
    @Test
    public void adoptAnAnswer() throws Exception {
        signIn("bob-token", "1002");
        Activity detail = openPost("5002");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Settings, Display, Dark mode."));

        commentRow(list, "Settings, Display, Dark mode.").findViewById(R.id.iv_nav_other).performClick();
        popupItem(R.id.tv_chooseAnswer).performClick();
        // The adopt confirmation uses button_dialog_modifyCountry_continue as its confirm button.
        dialogButton(R.id.button_dialog_modifyCountry_continue).performClick();

        // rl_chooser_answer on the row is the badge that marks the adopted answer.
        await(() -> commentRow(list, "Settings, Display, Dark mode.").findViewById(R.id.rl_chooser_answer)
                .getVisibility() == View.VISIBLE);
        assertTrue(serverCall(null, "forum/topic/posts", "topicId", "5002").contains("\"isReplyAccept\":\"1\""));
    }

    /**
     * Deleting a reply first must leave the row menu able to adopt the comment afterwards.
     */
    @Test
    public void deleteMyReplyThenAdoptAnAnswer() throws Exception {
        signIn("bob-token", "1002");
        String topic = topicId(serverCall("bob-token", "forum/topic/createtopic", "forumId", "11",
                "topicTitle", "Which charger?", "topicText", "<p>For the Phone 50</p>", "topicType", "5"));
        String answer = postId(serverCall("alice-token", "forum/topic/createpost", "topicId", topic, "postText", "The 65 W one."));
        serverCall("bob-token", "forum/topic/createpost", "topicId", topic, "superPostId", answer, "postText", "Sure?");
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Bob: Sure?"));
        // The reply's parent view holds that reply's own delete icon, iv_sub_comment_delete.
        View reply = (View) replyText(commentRow(list, "The 65 W one."), "Bob: Sure?").getParent();
        reply.findViewById(R.id.iv_sub_comment_delete).performClick();
        dialogButton(R.id.button_dialog_deleteComment_continue).performClick();
        // The reply text disappears from the list once the delete is confirmed.
        await(() -> !texts(list).contains("Bob: Sure?"));

        commentRow(list, "The 65 W one.").findViewById(R.id.iv_nav_other).performClick();
        popupItem(R.id.tv_chooseAnswer).performClick();
        dialogButton(R.id.button_dialog_modifyCountry_continue).performClick();

        // Only the server is checked here; await retries until the answer carries isReplyAccept 1.
        await(() -> serverCall(null, "forum/topic/posts", "topicId", topic).contains("\"isReplyAccept\":\"1\""));
    }

    /**
     * Pinning a comment from its row menu needs no dialog and sets isTop on the server.
     */
    @Test
    public void moderatorPinsAComment() throws Exception {
        signIn("alice-token", "1001");
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Hello everyone!"));

        commentRow(list, "Hello everyone!").findViewById(R.id.iv_nav_other).performClick();
        popupItem(R.id.tv_operationTop).performClick();

        await(() -> serverCall(null, "forum/topic/posts", "topicId", "5001").contains("\"isTop\":\"1\""));
    }

    /**
     * The navigation bar menu is opened again before each action, and each action is checked on
     * the server before the next one starts.
     */
    @Test
    public void moderatorTopsGlobalTopsAndDigestsThePost() throws Exception {
        signIn("alice-token", "1001");
        Activity detail = openPost("5005");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("App of the week: Notes"));

        // iv_option_navigationBar opens the post menu that holds ll_top, ll_digest, ll_all_top,
        // ll_edit and ll_delete.
        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_top).performClick();
        await(() -> serverCall(null, "forum/topicdetail", "topicId", "5005").contains("\"topType\":\"2\""));
        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_digest).performClick();
        await(() -> serverCall(null, "forum/topicdetail", "topicId", "5005").contains("\"isDigest\":\"1\""));
        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_all_top).performClick();
        await(() -> serverCall(null, "forum/topicdetail", "topicId", "5005").contains("\"isAllTop\":\"1\""));
    }

    /**
     * Deleting one's own post closes the screen and removes the topic from the server.
     */
    @Test
    public void deleteMyPost() throws Exception {
        signIn("carol-token", "1003");
        String topic = topicId(serverCall("carol-token", "forum/topic/createtopic", "forumId", "11",
                "topicTitle", "Short-lived post", "topicText", "<p>Gone soon</p>", "topicType", "1"));
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Short-lived post"));

        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_delete).performClick();
        dialogButton(R.id.button_dialog_modifyCountry_continue).performClick();

        // Closing the screen is the signal that the delete finished.
        await(detail::isFinishing);
        // The server answers "no such topic" for the removed id.
        assertTrue(serverCall(null, "forum/topicdetail", "topicId", topic).contains("no such topic"));
    }

    /**
     * Editing a normal post starts the normal editor with the topic id, an edit flag and the
     * title.
     */
    @Test
    public void editMyPostOpensTheEditor() throws Exception {
        signIn("alice-token", "1001");
        Activity detail = openPost("5004");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Forum rules"));

        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_edit).performClick();

        Intent editor = nextStarted();
        assertEquals(SendNormalPostActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("5004", editor.getStringExtra("topicId"));
        // A true type extra marks the start as an edit of an existing post.
        assertTrue(editor.getBooleanExtra("type", false));
        // The editor writes EnterContent into its title field; the body reaches it separately.
        assertEquals("Forum rules", editor.getStringExtra("EnterContent"));
        // The editor has the post's category and section chosen.
        Activity edit = Robolectric.buildActivity(SendNormalPostActivity.class, editor).setup().get();
        // Waits until both of the editor's chooser fields show the post's category and section
        // names.
        await(() -> "Community".equals(((TextView) edit.findViewById(R.id.spinner_sendPost_lanmu)).getText().toString())
                && "Announcements".equals(((TextView) edit.findViewById(R.id.spinner_sendPost_part)).getText().toString()));
    }

    /**
     * A topic of type 17 in forum 21 is edited in the photo editor instead of the normal one.
     */
    @Test
    public void editMyPhotoPostOpensThePhotoEditor() throws Exception {
        signIn("carol-token", "1003");
        String topic = topicId(serverCall("carol-token", "forum/topic/createtopic", "forumId", "21",
                "topicTitle", "Harbour lights", "topicText", "Taken at dusk.", "topicType", "17"));
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Taken at dusk."));

        tap(detail, R.id.iv_option_navigationBar);
        popupItem(R.id.ll_edit).performClick();

        Intent editor = nextStarted();
        assertEquals(SendPhotoPostActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(topic, editor.getStringExtra("topicId"));
    }

    /**
     * The picture of a photo topic is shown in the detail list and opens the preview.
     */
    @Test
    public void seeAndOpenThePicturesOfAPhotoPost() throws Exception {
        // A snapshot with a picture the server holds.
        String picture = "http://127.0.0.1:" + server.port() + "/pictures/medal-301.png";
        // imageList gives the topic its one picture at the URL built above.
        String topic = topicId(serverCall("carol-token", "forum/topic/createtopic", "forumId", "21",
                "topicTitle", "Harbour lights", "topicText", "Taken at dusk.", "topicType", "17", "imageList", picture));
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Taken at dusk."));

        // post_detail_image_content is the picture view in the list's post header.
        tap(list.findViewById(R.id.post_detail_image_content));

        Intent preview = nextStarted();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<LocalMedia> shown = preview.getParcelableArrayListExtra("stub.picture.previewList");
        assertEquals(picture, shown.get(0).m());
    }

    /**
     * Following the author shows the follow_success toast and adds the user to the author's
     * followers.
     */
    @Test
    public void followTheAuthor() throws Exception {
        signIn("carol-token", "1003");
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Welcome to the Phone 50 section"));

        list.findViewById(R.id.iv_follow).performClick();

        // ShadowToast gives the text of the latest toast shown.
        await(() -> app.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        // User 1003, Carol, must now be among the followers of user 1001.
        assertTrue(serverCall(null, "user/followers", "userId", "1001").contains("\"userId\":\"1003\""));
    }

    /**
     * Voting for one option, then listing the voters of the whole poll and of one option.
     */
    @Test
    public void voteInAPollAndSeeWhoVoted() throws Exception {
        signIn("bob-token", "1002");
        String topic = poll();
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        // Options are shown numbered, so Blue, the second item, reads "2. Blue".
        await(() -> texts(list).contains("2. Blue"));
        RecyclerView options = detail.findViewById(R.id.recyclerView_voting);
        CheckBox blue = (CheckBox) row(options, "2. Blue").findViewById(R.id.cb_ballot);
        // The check box is put in a pressed state as a touch would before the click.
        blue.setPressed(true);
        blue.performClick();
        detail.findViewById(R.id.tv_ballot_submit).performClick();

        // The vote is counted and the post is still there.
        await(() -> texts(options).contains("1 votes, 100%"));
        String after = serverCall(null, "forum/topicdetail", "topicId", topic);
        // resultCode 1 in the server's answer shows the topic can still be read after the vote.
        assertTrue(after.contains("\"resultCode\":\"1\""));

        // The voters of the whole poll, then of one option.
        detail.findViewById(R.id.tv_ballotinfo_details).performClick();
        Intent voters = nextStarted();
        assertEquals(topic, voters.getStringExtra("KEY_TOPIC_ID"));
        Activity all = Robolectric.buildActivity(BallotUserListActivity.class, voters).setup().get();
        await(() -> texts(all.findViewById(R.id.recyclerView_ballot_user)).contains("Bob"));

        // The per-option list adds KEY_ITEM_NAME, here "Blue".
        row(options, "2. Blue").findViewById(R.id.tv_ballot_details).performClick();
        Intent blueVoters = nextStarted();
        assertEquals("Blue", blueVoters.getStringExtra("KEY_ITEM_NAME"));
        Activity one = Robolectric.buildActivity(BallotUserListActivity.class, blueVoters).setup().get();
        await(() -> texts(one.findViewById(R.id.recyclerView_ballot_user)).contains("Bob"));
        // Red has no votes; this intent is built by hand because no view is tapped for it.
        Intent redVoters = new Intent(app, BallotUserListActivity.class).putExtra("KEY_TOPIC_ID", topic)
                .putExtra("KEY_ITEM_NAME", "Red");
        Activity none = Robolectric.buildActivity(BallotUserListActivity.class, redVoters).setup().get();
        // Nothing can be awaited for an absence, so the test idles for a while before asserting.
        idle(1000);
        assertFalse(texts(none.findViewById(R.id.recyclerView_ballot_user)).contains("Bob"));
    }

    /**
     * Ten voters fill the first page of the voter list, and the next page request comes back
     * empty.
     */
    @Test
    public void aFullPageOfVotersEndsAtTheEmptyNextPage() throws Exception {
        String topic = poll();
        // Every vote sends the same body: the topic id and a one-item itemNames array holding Red.
        JsonObject vote = new JsonObject();
        vote.addProperty("topicId", topic);
        JsonArray red = new JsonArray();
        red.add("Red");
        vote.add("itemNames", red);
        // Tokens voter1-token to voter10-token make ten distinct voters.
        for (int i = 1; i <= 10; i++) {
            serverCall("voter" + i + "-token", "forum/ballot/vote", vote);
        }
        Intent intent = new Intent(app, BallotUserListActivity.class).putExtra("KEY_TOPIC_ID", topic);
        Activity voters = Robolectric.buildActivity(BallotUserListActivity.class, intent).setup().get();
        RecyclerView list = voters.findViewById(R.id.recyclerView_ballot_user);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Ten loaded entries is the full first page.
        await(() -> adapter.getData().size() == 10);

        // A full page asks for the next one, and its empty answer ends the list.
        await(() -> {
            layout(list, 1080, 1920);
            View end = list.findViewById(R.id.list_load_more_end);
            return end != null && end.getVisibility() == View.VISIBLE;
        });
    }

    /**
     * A pull to refresh while the server is down must end with the list back in its resting
     * position.
     */
    @Test
    public void aRefreshOfTheVotersThatCannotReachTheServerStopsSpinning() throws Exception {
        Intent intent = new Intent(app, BallotUserListActivity.class).putExtra("KEY_TOPIC_ID", poll());
        Activity voters = Robolectric.buildActivity(BallotUserListActivity.class, intent).setup().get();
        RecyclerView list = voters.findViewById(R.id.recyclerView_ballot_user);
        // The first load ends while the server is still up.
        settle();
        View swipe = voters.findViewById(R.id.swipeRefreshLayout);

        // Stopped only after the first load, so it is the refresh that cannot reach the server.
        server.stop();
        try {
            // Down, a move of 1000 pixels and up make a downward pull on the swipe layout.
            swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            swipe.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 1000, 0));
            swipe.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 1000, 0));
            // A positive translation shows the pull moved the list before the request failed.
            assertTrue(list.getTranslationY() > 0);
            settle();
        } finally {
            // Restarted in finally so later tests and stopServer have a running server even when
            // an assertion fails.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        // The list is back in place, so the user can pull again.
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    /**
     * Calling onVoteResult with null stands for a vote that went through while reading the poll
     * back failed.
     */
    @Test
    public void aVoteWhosePollCannotBeReloadedIsCountedOnTheSpot() throws Exception {
        signIn("bob-token", "1002");
        Activity detail = openPost(poll());
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("2. Blue"));
        RecyclerView options = detail.findViewById(R.id.recyclerView_voting);
        CheckBox blue = (CheckBox) row(options, "2. Blue").findViewById(R.id.cb_ballot);
        blue.setPressed(true);
        blue.performClick();

        // The vote went through but reading the poll back failed: the screen counts the choice itself.
        ((PostDetailActivity) detail).onVoteResult(null);

        // The screen counted the choice itself: one vote of one, 100%.
        assertTrue(texts(row(options, "2. Blue")).contains("1 votes, 100%"));
    }

    /**
     * Sharing starts a chooser whose inner send intent holds the post title and the post's topic
     * path.
     */
    @Test
    public void shareThePost() throws Exception {
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Welcome to the Phone 50 section"));

        tap(detail, R.id.rl_share);

        Intent chooser = nextStarted();
        // The send intent is wrapped in the chooser under Intent.EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, then a newline, and ends with the topic path /uk/topic/5001.
        assertTrue(text.startsWith("Welcome to the Phone 50 section\n"));
        assertTrue(text.endsWith("/uk/topic/5001"));
    }

    /**
     * Tapping a suggested post opens another detail screen for that post's id.
     */
    @Test
    public void openASuggestedPost() throws Exception {
        Activity detail = openPost("5001");
        RecyclerView guess = detail.findViewById(R.id.recyclerView_guess);
        await(() -> texts(guess).contains("Forum rules"));

        row(guess, "Forum rules").performClick();

        Intent next = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        // 5004 is the topic titled "Forum rules" used by the other tests.
        assertEquals("5004", next.getStringExtra("KEY_POST_ID"));
    }

    /**
     * A link in a post to a /uk/topic/ path opens that topic in the detail screen.
     */
    @Test
    public void followALinkToAnotherPost() throws Exception {
        String link = "http://127.0.0.1:" + server.port() + "/uk/topic/5002";
        String topic = topicId(serverCall("alice-token", "forum/topic/createtopic", "forumId", "11",
                "topicTitle", "Useful threads", "topicText", "<p>Read <a href=\"" + link + "\">dark mode</a></p>",
                "topicType", "1"));
        Activity detail = openPost(topic);
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Read dark mode"));

        TextView text = textView(list, "Read dark mode");
        // The link is found as a ClickableSpan in the rendered text and its onClick is called
        // directly.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);

        await(() -> {
            // peekNextStartedActivity leaves the intent in place, so the assertion below can still
            // take it.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && PostDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("5002", shadowOf(app).getNextStartedActivity().getStringExtra("KEY_POST_ID"));
    }

    // ---- opening the screen ----

    private Activity openPost(String topicId) throws Exception {
        // Opens the detail screen the way the lists do, with only KEY_POST_ID.
        Intent intent = new Intent(app, PostDetailActivity.class).putExtra("KEY_POST_ID", topicId);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Idles briefly after setup so the screen can start its first loads before the caller
        // awaits them.
        idle(10);
        return detail;
    }

    /** A poll started an hour ago, open for a day, with three options. */
    private String poll() throws Exception {
        // Built as JSON because the ballot is a nested object with an array of items.
        JsonObject body = new JsonObject();
        body.addProperty("forumId", "12");
        body.addProperty("topicTitle", "Favourite colour?");
        body.addProperty("topicText", "<p>Pick one</p>");
        body.addProperty("topicType", "3");
        JsonObject ballot = new JsonObject();
        ballot.addProperty("ballotTitle", "Favourite colour");
        // checkCount 1 allows one choice per voter.
        ballot.addProperty("checkCount", "1");
        // Starts 3600000 ms, one hour, before now and ends 86400000 ms, one day, after now, so the
        // poll is open while the test runs.
        ballot.addProperty("startTime", String.valueOf(System.currentTimeMillis() - 3600000L));
        ballot.addProperty("endTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        JsonArray items = new JsonArray();
        for (String name : new String[]{"Red", "Blue", "Green"}) {
            JsonObject item = new JsonObject();
            item.addProperty("itemName", name);
            items.add(item);
        }
        ballot.add("ballotItems", items);
        body.add("ballotInfo", ballot);
        return topicId(serverCall("alice-token", "forum/topic/createtopic", body));
    }

    private static String postId(String answer) {
        // Reads postId from the server's JSON answer; a missing field fails the test with an
        // exception.
        return JsonParser.parseString(answer).getAsJsonObject().get("postId").getAsString();
    }

    private static String topicId(String answer) {
        // Reads topicId from the server's JSON answer of createtopic.
        return JsonParser.parseString(answer).getAsJsonObject().get("topicId").getAsString();
    }

    /** Delivers a screen's result the way the framework does. */
    private static void invokeResult(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is protected on Activity, so it is reached through reflection and made
        // accessible.
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(activity, requestCode, resultCode, data);
        // Idles after the result so work started by the result handler, such as an upload, can
        // run.
        idle(600);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        // The unchecked cast lets callers pick the view type, as with the EditText lookups above.
        return (T) activity.findViewById(id);
    }

    /** The comment row (it has a like button) that shows the text. */
    private static View commentRow(RecyclerView list, String text) {
        // The 20000-pixel height binds every row, so rows beyond the first screen are among the
        // children too.
        layout(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Requiring ll_praise skips header and other rows that may contain the same text.
            if (row.findViewById(R.id.ll_praise) != null && texts(row).contains(text)) {
                return row;
            }
        }
        // An AssertionError names the text that was not found.
        throw new AssertionError("no comment " + text);
    }

    private static View row(RecyclerView list, String text) {
        // Unlike commentRow, any row that shows the text matches, such as a poll option or a
        // suggested post.
        layout(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static TextView replyText(View row, String text) {
        TextView found = textView(row, text);
        // Asserting the id makes a match on the main comment text fail instead of clicking the
        // wrong view.
        assertEquals(R.id.subcomment, found.getId());
        return found;
    }

    private static TextView textView(View view, String text) {
        if (view instanceof RecyclerView) {
            layout(view, 1080, 20000);
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\u200b", "").trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing matches; unlike collect, hidden views are searched too.
        return null;
    }

    /** An item of the popup menu shown last. */
    private View popupItem(int id) {
        // Idles first so the popup opened by the previous click is shown.
        idle(10);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View item = popup.getContentView().findViewById(id);
        // A hidden menu item fails here, before the test clicks it.
        assertEquals(View.VISIBLE, item.getVisibility());
        return item;
    }

    /** A button of the dialog shown last. */
    private static View dialogButton(int id) {
        // ShadowDialog returns the dialog shown last; findViewById may still return null for an id
        // it lacks.
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.findViewById(id);
    }

    // ---- views ----

    /** The texts shown in a view, in order; a list is laid out tall enough to bind all its rows. */
    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            // The tall layout binds every row first, so texts of rows below the first screen are
            // collected too.
            layout(view, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden rows
        // never match a text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace("\u200b", "").trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- talking to the stand-in server directly ----

}
