/*
 * Drives the post editors and campaign screens through Robolectric as a user would, then checks
 * what was sent by reading the topics back from StubServer through serverCall. One server runs for
 * the whole class, so topics published by one test stay listed for the tests that follow. Each
 * test installs the app again and signs in with one of the test tokens. The private steps at the
 * bottom open screens, fill fields, pass results between activities with forResult and
 * receiveResult, and read the texts of views. listedTopic is the shared check: it lists a section
 * and returns the topic with the given subject.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.awaitNextStarted;
import static com.hihonor.community.TestSupport.clickText;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.png;
import static com.hihonor.community.TestSupport.serverCall;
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
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.luck.picture.lib.PictureSelectorActivity;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import unnamed.CalendarDate;
import unnamed.ResIds;
import unnamed.SpUtil;

/**
 * Writing posts and joining campaigns as a user does it: from the + tab (IssueActivity) or the
 * screen that opens the editor, against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void install() throws Exception {
        app = agreedInstall();
        // Overwrites the stored "userInfo" entry before each test, so a test only has the user
        // data that its own signIn call sets.
        SpUtil.put("userInfo", "");
    }

    @Test
    public void chooseWhatToPublish() throws Exception {
        signIn("alice-token", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_activityMain_add).performClick();
        // The + tab must start IssueActivity; open also asserts that the intent names that class.
        Activity issue = open(IssueActivity.class, awaitNextStarted());
        assertEquals(IssueActivity.class.getName(), issue.getClass().getName());
        // A moderator may start polls: the user's vote flag shows the voting entry.
        await(() -> issue.findViewById(R.id.ll_activityIssue_voting).getVisibility() == View.VISIBLE);
        issue.findViewById(R.id.ll_activityIssue_voting).performClick();
        assertEquals(SendVotingPostActivity.class.getName(), awaitNextStarted().getComponent().getClassName());
        // Choosing the voting entry hands over to the poll editor and finishes the chooser.
        assertTrue(issue.isFinishing());

        signIn("bob-token", "1002");
        // The same app, now signed in as "1002", opens a new chooser.
        Activity other = open(IssueActivity.class, new Intent(app, IssueActivity.class));
        // GONE may also be the view's starting state, so idle(1000) lets the vote-flag lookup
        // finish before the entry is checked.
        idle(1000);
        assertEquals(View.GONE, other.findViewById(R.id.ll_activityIssue_voting).getVisibility());
    }

    @Test
    public void writeNormalPostWithPicture() throws Exception {
        signIn("bob-token", "1002");
        Activity editor = editorFromIssue(R.id.ll_activityIssue_photo, SendNormalPostActivity.class);
        // Position 0 in both drop-downs: the first category and then its first section.
        chooseSection(editor, 0, 0);
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Tips");
        title(editor, R.id.editText_sendPost_title, "My first week with the phone");
        content(editor).setText("Battery lasts two days.");
        addPicture(editor);

        publish(editor);

        Intent detail = awaitNextStarted();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Topics are looked up in forum "11"; the first section chosen above is expected to be
        // stored as subForumId "112".
        JsonObject topic = listedTopic("11", "My first week with the phone");
        assertEquals("112", topic.get("subForumId").getAsString());
        assertTrue(topic.get("topicText").getAsString().contains("Battery lasts two days."));
        // "/pictures/" in the topic text shows that the uploaded picture's address was written
        // into the post.
        assertTrue(topic.get("topicText").getAsString().contains("/pictures/"));
    }

    @Test
    public void publishPhotoPost() throws Exception {
        signIn("carol-token", "1003");
        Activity editor = editorFromIssue(R.id.ll_activityIssue_discuss, SendPhotoPostActivity.class);
        // No section to choose: only the snapshot categories.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_sendPost_spinnerParent).getVisibility());
        await(() -> texts(editor.findViewById(R.id.flowLayout_sendPost_category)).contains("Landscape"));
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Landscape");
        title(editor, R.id.editText_sendPost_title, "Morning fog on the lake");
        content(editor).setText("Shot at six.");
        publish(editor);
        // The first publish has no picture, so it is refused with the at_least_one_pic message
        // formatted with 1, and nothing is sent.
        assertEquals(String.format(app.getString(R.string.at_least_one_pic), 1), ShadowToast.getTextOfLatestToast());

        addPicture(editor);
        // The same editor, now holding one picture, publishes successfully.
        publish(editor);

        awaitNextStarted();
        JsonObject topic = listedTopic("21", "Morning fog on the lake");
        // A photo post is expected to be stored with topicType "17".
        assertEquals("17", topic.get("topicType").getAsString());
        assertTrue(topic.get("topicText").getAsString().contains("/pictures/"));
    }

    @Test
    public void photoPostFromTheCameraOpensTheCamera() throws Exception {
        signIn("carol-token", "1003");
        // The photo area opens the editor straight onto the camera.
        Activity editor = open(SendPhotoPostActivity.class,
                new Intent(app, SendPhotoPostActivity.class).putExtra("takePhoto", true));
        // With takePhoto=true the editor starts an activity for a result during setup, without any
        // tap.
        assertNotNull(forResult(editor));
    }

    @Test
    public void askQuestionSeeingSimilarOnes() throws Exception {
        signIn("carol-token", "1003");
        // The help entry opens the question editor, whose title field is
        // editText_sendPost_question.
        Activity editor = editorFromIssue(R.id.ll_activityIssue_help, SendQuestionPostActivity.class);
        chooseSection(editor, 0, 0);
        title(editor, R.id.editText_sendPost_question, "How do I turn on dark mode");
        RecyclerView similar = editor.findViewById(R.id.recyclerView_sendPost_questions);
        // The search starts a second after typing stops.
        await(() -> similar.getVisibility() == View.VISIBLE
                && texts(similar).contains("How do I turn on dark mode?"));

        // The "Questions" chip is picked after the similar questions have appeared.
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Questions");
        content(editor).setText("Looking for a darker theme at night.");
        publish(editor);

        awaitNextStarted();
        // The question is expected to be stored as topicType "5".
        assertEquals("5", listedTopic("11", "How do I turn on dark mode").get("topicType").getAsString());
    }

    @Test
    public void publishPoll() throws Exception {
        signIn("alice-token", "1001");
        Activity editor = editorFromIssue(R.id.ll_activityIssue_voting, SendVotingPostActivity.class);
        chooseSection(editor, 0, 0);
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Tips");
        title(editor, R.id.editText_sendPost_title, "Which colour should the next phone have");
        content(editor).setText("Vote below.");
        ((TextView) editor.findViewById(R.id.editText_voting_topic)).setText("Next phone colour");
        // The option rows are the children of this layout, in order.
        LinearLayout options = editor.findViewById(R.id.voting_option_ll);
        String[] names = {"Blue", "Green", "Silver"};
        // One tap on the add button, then rows 0 to 2 are filled, so at least three option rows
        // must exist after that tap.
        editor.findViewById(R.id.iv_add_option).performClick();
        for (int i = 0; i < names.length; i++) {
            firstEditText(options.getChildAt(i)).setText(names[i]);
        }
        // Multiple choice, up to two options.
        pickFromPopup(editor.findViewById(R.id.spinner_voting_check), 1);
        // Index 0 of the count list is expected to give checkCount "2", which is asserted below.
        pickFromPopup(editor.findViewById(R.id.spinner_voting_check_number), 0);
        // The start: the next free slot; the end: a day later.
        editor.findViewById(R.id.rl_start_time).performClick();
        // Confirming the time dialog at once keeps its preset start time.
        dialogView(R.id.tv_ok).performClick();
        editor.findViewById(R.id.rl_end_time).performClick();
        // The end date is set in code while the dialog is open; OK then confirms it.
        tomorrow(editor);
        dialogView(R.id.tv_ok).performClick();

        publish(editor);

        awaitNextStarted();
        JsonObject poll = listedTopic("11", "Which colour should the next phone have");
        assertEquals("3", poll.get("topicType").getAsString());
        JsonObject ballot = poll.getAsJsonObject("ballotInfo");
        assertEquals("Next phone colour", ballot.get("ballotTitle").getAsString());
        // The poll as stored: three items in the order typed, so item 2 is "Silver", and an end
        // after its start.
        assertEquals("2", ballot.get("checkCount").getAsString());
        JsonArray items = ballot.getAsJsonArray("ballotItems");
        assertEquals(3, items.size());
        assertEquals("Silver", items.get(2).getAsJsonObject().get("itemName").getAsString());
        assertTrue(ballot.get("endTime").getAsLong() > ballot.get("startTime").getAsLong());
    }

    @Test
    public void editMyPost() throws Exception {
        signIn("bob-token", "1002");
        // The post screen opens the editor of a topic with its text, section and tag.
        Intent edit = new Intent(app, SendNormalPostActivity.class).putExtra("type", true)
                .putExtra("topicType", "1").putExtra("topicId", "5002").putExtra("tagsId", "111")
                .putExtra("categoryId", "1").putExtra("forumId", "11")
                .putExtra("EnterContent", "How do I turn on dark mode?");
        // The edit intent carries type=true with the topic's id, tag, section and current text.
        Activity editor = open(SendNormalPostActivity.class, edit);
        // The "Questions" chip appearing means the tags for tag id "111" have loaded from the
        // server.
        await(() -> texts(editor.findViewById(R.id.flowLayout_sendPost_category)).contains("Questions"));
        // EnterContent fills the title field, so the old text must be there before it is replaced.
        assertEquals("How do I turn on dark mode?", ((TextView) editor.findViewById(R.id.editText_sendPost_title)).getText().toString());
        title(editor, R.id.editText_sendPost_title, "How do I turn on dark mode at night?");
        content(editor).setText("Found it under Display.");

        publish(editor);

        await(editor::isFinishing);
        // An edit finishes the editor with result code 1 instead of opening a detail screen.
        assertEquals(1, shadowOf(editor).getResultCode());
        JsonObject topic = listedTopic("11", "How do I turn on dark mode at night?");
        // The topic keeps topicId "5002", so the existing topic was updated rather than a new one
        // created.
        assertEquals("5002", topic.get("topicId").getAsString());
        assertTrue(topic.get("topicText").getAsString().contains("Found it under Display."));
    }

    @Test
    public void mentionAUser() throws Exception {
        signIn("bob-token", "1002");
        Activity editor = editorFromIssue(R.id.ll_activityIssue_photo, SendNormalPostActivity.class);
        chooseSection(editor, 0, 0);
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Tips");
        title(editor, R.id.editText_sendPost_title, "Thanks for the dark mode tip");
        EditText text = content(editor);
        text.setText("Thanks ");
        // The cursor is put at the end so that the "@" is typed after "Thanks ".
        text.setSelection(text.length());
        // Typing "@" opens the user picker.
        text.getText().insert(text.getSelectionStart(), "@");
        // Typing "@" made the editor start the user picker for a result; forResult takes that
        // intent.
        Intent query = forResult(editor);
        Activity picker = open(QueryUserListActivity.class, query);
        // Alice answered Bob's question: she is a recent contact.
        RecyclerView recent = picker.findViewById(R.id.rv_recent_contacts);
        await(() -> texts(recent).contains("Alice"));
        ((EditText) picker.findViewById(R.id.et_search_title)).setText("car");
        // The search-results list, which fills from the "car" typed above.
        RecyclerView found = picker.findViewById(R.id.rv_at_searches);
        await(() -> texts(found).contains("Carol"));
        // The whole row's item_query_user view handles the click; the picker then finishes with
        // the chosen user.
        row(found, "Carol").findViewById(R.id.item_query_user).performClick();
        idle(10);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the editor, which inserts "@Carol" into the content.
        shadowOf(editor).receiveResult(query, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle(10);
        assertTrue(content(editor).getText().toString().contains("@Carol"));

        publish(editor);

        awaitNextStarted();
        JsonObject topic = listedTopic("11", "Thanks for the dark mode tip");
        // The mention is sent twice: as id "1003" in mentionUsers and as a mentionusers attribute
        // inside the topic text.
        assertEquals("1003", topic.getAsJsonArray("mentionUsers").get(0).getAsString());
        assertTrue(topic.get("topicText").getAsString().contains("mentionusers=\"1003\""));
    }

    @Test
    public void leaveEditorAndDiscard() throws Exception {
        signIn("bob-token", "1002");
        Activity editor = editorFromIssue(R.id.ll_activityIssue_photo, SendNormalPostActivity.class);
        title(editor, R.id.editText_sendPost_title, "Half written");

        // Back with an unsaved title does not close the editor; it shows a dialog that lists what
        // to do with the draft.
        editor.onBackPressed();
        idle(10);
        assertFalse(editor.isFinishing());
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_send_post_draft);
        assertEquals(app.getString(R.string.draft_not_save), ((TextView) menu.getAdapter()
                .getView(0, null, menu).findViewById(R.id.tv_menu_item_draft)).getText().toString());
        // Row 0, the draft_not_save entry, discards the text and finishes the editor.
        menu.performItemClick(null, 0, 0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void openCampaignAndShareIt() throws Exception {
        signIn("carol-token", "1003");
        // Campaign "301" is open to entries; the options block appears once its data has loaded.
        Activity campaign = openCampaign("301");
        await(() -> campaign.findViewById(R.id.ll_activity_options).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.ballot_submit),
                ((TextView) campaign.findViewById(R.id.btn_application_submit)).getText().toString());

        // The top-right icon opens a popup menu; popupItem reads the share row from the latest
        // popup.
        campaign.findViewById(ResIds.nav_right_icon).performClick();
        popupItem(R.id.ll_activity_share).performClick();
        Intent chooser = awaitNextStarted();
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent; its text
        // begins with the campaign name and a newline.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Phone 50 photo week\n"));

        // A campaign that has not started only says so.
        Activity ready = openCampaign("303");
        await(() -> ready.findViewById(R.id.ll_activity_options).getVisibility() == View.VISIBLE);
        ready.findViewById(R.id.btn_application_submit).performClick();
        assertEquals(app.getString(R.string.Activity_state_toast_not_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinCampaignByPostingAndSeeMyEntry() throws Exception {
        signIn("carol-token", "1003");
        Activity campaign = openCampaign("301");
        await(() -> campaign.findViewById(R.id.ll_activity_options).getVisibility() == View.VISIBLE);
        campaign.findViewById(R.id.btn_application_submit).performClick();
        // The submit button starts the normal post editor for a result, with the campaign in its
        // extras.
        Intent editIntent = forResult(campaign);
        Activity editor = open(SendNormalPostActivity.class, editIntent);
        // The title starts with the campaign's name; the first tag is chosen.
        await(() -> texts(editor.findViewById(R.id.flowLayout_sendPost_category)).contains("Questions"));
        TextView title = editor.findViewById(R.id.editText_sendPost_title);
        // The editor pre-fills the title with the campaign name between # signs; append keeps that
        // prefix.
        assertEquals("#Phone 50 photo week#", title.getText().toString());
        title.append(" my entry");
        content(editor).setText("Three photos of the city at night.");
        publish(editor);
        await(editor::isFinishing);
        // The editor's result carries the new post's id, which the campaign screen later opens.
        String postId = shadowOf(editor).getResultIntent().getStringExtra("postId");
        // A campaign entry is expected to be stored as topicType "20".
        assertEquals("20", listedTopic("11", "#Phone 50 photo week# my entry").get("topicType").getAsString());

        // Handing the editor's result to the campaign turns its button from submit into
        // Activity_view.
        shadowOf(campaign).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        await(() -> app.getString(R.string.Activity_view).equals(
                ((TextView) campaign.findViewById(R.id.btn_application_submit)).getText().toString()));
        campaign.findViewById(R.id.btn_application_submit).performClick();
        Intent entry = awaitNextStarted();
        assertEquals(PostDetailActivity.class.getName(), entry.getComponent().getClassName());
        // The detail screen's extras must name the post just created.
        assertTrue(entry.getExtras().toString().contains(postId));
        // Opened again, the campaign knows the entry.
        Activity again = openCampaign("301");
        await(() -> app.getString(R.string.Activity_view).equals(
                ((TextView) again.findViewById(R.id.btn_application_submit)).getText().toString()));
    }

    @Test
    public void joinCampaignFromMyApplications() throws Exception {
        signIn("bob-token", "1002");
        // The campaign page's options open the centre with its section and category.
        Activity list = open(MyApplicationListActivity.class, new Intent(app, MyApplicationListActivity.class)
                .putExtra("forumId", "11").putExtra("categoryId", "1"));
        // The campaign rows; row() finds the row by its visible text.
        RecyclerView rows = list.findViewById(R.id.rv_draft_list);
        await(() -> texts(rows).contains("Phone 50 photo week"));
        TextView operate = row(rows, "Phone 50 photo week").findViewById(R.id.tv_item_application_operate);
        // A campaign not yet entered offers ballot_submit on its row.
        assertEquals(app.getString(R.string.ballot_submit), operate.getText().toString());

        operate.performClick();

        // The tap starts the editor for a result with isAgPost, the campaign name, and the section
        // and category it belongs to.
        Intent editor = forResult(list);
        assertEquals(SendNormalPostActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("isAgPost", false));
        assertEquals("Phone 50 photo week", editor.getStringExtra("activity_name"));
        // Not entered yet: the row's topicId is the campaign's section.
        assertEquals("11", editor.getStringExtra("forumId"));
        assertEquals("1", editor.getStringExtra("categoryId"));
        // The editor returns the entry's post; the row then shows the entry.
        shadowOf(list).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("postId", "5001"));
        // The row's button changes to Activity_view once the result carries a postId; here the id
        // "5001" is supplied directly.
        await(() -> app.getString(R.string.Activity_view).equals(((TextView) row(rows, "Phone 50 photo week")
                .findViewById(R.id.tv_item_application_operate)).getText().toString()));
    }

    // ---- steps ----

    private Activity editorFromIssue(int entry, Class<? extends Activity> editor) throws Exception {
        // Opens a new chooser, taps the given entry and opens the editor that entry started, after
        // checking it is the expected class.
        Activity issue = open(IssueActivity.class, new Intent(app, IssueActivity.class));
        // The voting entry only becomes visible after the user's vote flag has loaded; the other
        // entries are tapped without waiting.
        if (entry == R.id.ll_activityIssue_voting) {
            await(() -> issue.findViewById(entry).getVisibility() == View.VISIBLE);
        }
        issue.findViewById(entry).performClick();
        Intent intent = awaitNextStarted();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return open(editor, intent);
    }

    /** Picks the category and then the section from their drop-down lists. */
    private void chooseSection(Activity editor, int category, int section) throws Exception {
        pickFromPopup(editor.findViewById(R.id.spinner_sendPost_lanmu), category);
        pickFromPopup(editor.findViewById(R.id.spinner_sendPost_part), section);
        // The tag chips load after the section is chosen; the wait ends only once the chip layout
        // is shown and has at least one chip, so clickText can find one.
        await(() -> editor.findViewById(R.id.flowLayout_sendPost_category).isShown()
                && ((ViewGroup) editor.findViewById(R.id.flowLayout_sendPost_category)).getChildCount() > 0);
    }

    /** Opens a drop-down list and taps a row once the list has it (it may still be loading). */
    private void pickFromPopup(View spinner, int position) throws Exception {
        spinner.performClick();
        idle(10);
        // The popup is the app's most recently shown PopupWindow; a null here means the tap opened
        // nothing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ListView list = popup.getContentView().findViewById(R.id.listview);
        // The rows may still be loading from the server; position 1 needs at least two rows.
        await(() -> list.getAdapter().getCount() > position);
        // Clicks by position with a null view, so the list's item listener runs without a row view
        // existing.
        list.performItemClick(null, position, position);
        idle(10);
    }

    private void title(Activity editor, int id, String text) {
        ((TextView) editor.findViewById(id)).setText(text);
    }

    /** The text box of the first content block. */
    private EditText content(Activity editor) {
        RecyclerView list = editor.findViewById(R.id.recyclerView_sendPost_content);
        // The 20000 px height lays out every content block, so the first block's text field
        // exists; findViewById returns the first match in the list.
        layout(list, 1080, 20000);
        return list.findViewById(R.id.editText_sendPost_content);
    }

    /** Puts a picture in the pictures folder, picks it with the add button and waits for the upload. */
    private void addPicture(Activity editor) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A nanoTime name makes each call add a new file instead of replacing the previous one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + System.nanoTime() + ".png"))) {
            out.write(png());
        }
        RecyclerView list = editor.findViewById(R.id.recyclerView_sendPost_content);
        layout(list, 1080, 20000);
        RecyclerView pics = list.findViewById(R.id.recyclerView_sendPost_pics);
        layout(pics, 1000, 1000);
        // The picture count before picking; the wait below ends only once it has grown.
        int before = pics.getAdapter().getItemCount();
        // The last cell of the picture grid is the add button.
        pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.img_show).performClick();
        Intent pick = forResult(editor);
        // The picker is built from the editor's request; its row 0 is picked and then confirmed.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.stub_picture_list);
        layout(grid, 1080, 2000);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.stub_picture_done).performClick();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Layout runs again on every check and the picture grid is looked up afresh, since the
        // content list may rebind its views while the upload runs.
        await(() -> {
            layout(list, 1080, 20000);
            return ((RecyclerView) list.findViewById(R.id.recyclerView_sendPost_pics)).getAdapter().getItemCount() > before;
        });
    }

    private void publish(Activity editor) {
        // The right-hand button of the title bar sends the post.
        tap(editor, ResIds.nav_right);
    }

    /** Taps tomorrow in the open date picker. */
    private void tomorrow(Activity editor) throws Exception {
        View month = dialogView(R.id.view_month);
        // The grandparent of the option layout is the view that takes onDayClick; it is called by
        // reflection with a date one day after today.
        Object footer = ((ViewGroup) editor.findViewById(R.id.voting_option_ll)).getParent().getParent();
        CalendarDate day = new CalendarDate();
        day.nextDay();
        footer.getClass().getMethod("onDayClick", CalendarDate.class).invoke(footer, day);
        // A non-null month view shows the date dialog was open when the day was chosen.
        assertNotNull(month);
    }

    private Activity openCampaign(String id) {
        // Every campaign screen is opened in section "11" and category "1"; only the campaign id
        // changes.
        return open(MyApplicationActivity.class, new Intent(app, MyApplicationActivity.class)
                .putExtra("activityId", id).putExtra("forumId", "11").putExtra("categoryId", "1"));
    }

    /** The topic as the section's list (forum/topics) shows it. */
    private JsonObject listedTopic(String forumId, String subject) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("forumId", forumId);
        // pageSize "100" brings up to 100 topics in one call; a topic beyond that is reported as
        // not listed.
        body.addProperty("pageSize", "100");
        JsonArray topics = JsonParser.parseString(serverCall(null, "forum/topics", body)).getAsJsonObject().getAsJsonArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            JsonObject t = topics.get(i).getAsJsonObject();
            // The first topic with exactly this subject is returned, so tests keep their titles
            // distinct.
            if (subject.equals(t.get("subject").getAsString())) {
                return t;
            }
        }
        // The failure lists every topic returned, to show what was listed instead.
        throw new AssertionError("not listed: " + subject + " in " + topics);
    }

    // ---- app and server ----

    /** Starts the screen the intent names, which must be the given one. */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        // Fails at once if the intent names a different screen than expected, before anything is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // idle(10) runs after setup, once the screen has been built, and before the screen is
        // handed back.
        idle(10);
        return activity;
    }

    /** The screen the activity started for a result; it is taken off the app's list too. */
    private Intent forResult(Activity activity) {
        idle(10);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing the app's record of the same start stops a later awaitNextStarted from seeing
        // this screen again.
        shadowOf(app).getNextStartedActivity();
        return intent;
    }

    private View popupItem(int id) {
        idle(10);
        // The most recent popup, with the same null check as pickFromPopup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView().findViewById(id);
    }

    private static View dialogView(int id) {
        idle(10);
        // The most recently shown dialog; null means no dialog is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.findViewById(id);
    }

    /**
     * Depth-first, in child order: the first EditText found, the view itself included, is
     * returned, or null if there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String text) {
        // Only rows present after layout are checked; the first child whose texts contain the text
        // is returned, and none found is an AssertionError.
        layout(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            // A RecyclerView is laid out first so that its rows exist as children.
            layout(view, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are added, trimmed, so a label "Alice " is collected as "Alice".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
