/*
 * Opens the Forum tab, a section page and the Q&A board under Robolectric against a StubServer
 * shared by the whole class. The tests check what the lists show and which screen a tap starts.
 * Lists are read by laying them out 20000 px tall so their rows exist, then collecting their
 * texts. clickText descends into a row's nested list, and posts collects post titles in list
 * order. Setup comes from TestSupport's agreedInstall, plus signIn where a test needs an account;
 * screens started by taps are read through TestSupport's nextStarted.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.allowClick;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.nextStarted;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The forum sections as a user reaches them from the main screen: the Forum tab's categories and
 * sections, a section page (header, sub-categories, hot and new, paging, follow, campaign) and
 * the Q&A board, against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSectionsTest {
    /**
     * Started once for the class and stopped after the last test, so a follow left on the server
     * would still be there for later tests.
     */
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
        // Each test starts from an agreed install; the application it returns is the context for
        // the intents built below.
        app = agreedInstall();
    }

    @Test
    public void browseCategoriesAndSections() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity is built without an intent, and idle(600) lets its start-up work run before
        // the forum tab is tapped.
        idle(600);
        main.findViewById(R.id.ll_activityMain_forum).performClick();
        // The forum list exists only once the tab's fragment has a view, so the lookup is awaited
        // and not done at once.
        await(() -> main.findViewById(R.id.recyclerView_forum_page) != null);
        RecyclerView forums = main.findViewById(R.id.recyclerView_forum_page);
        // Waits for both texts from the server's answer before reading the rest of the list.
        await(() -> texts(forums).contains("Phones") && texts(forums).contains("Community"));
        assertTrue(texts(forums).contains("Tablets"));

        // "Phone 50" sits in the nested list of a category row, which clickText descends into.
        clickText(forums, "Phone 50");

        Intent section = nextStarted();
        assertEquals(PartDetailActivity.class.getName(), section.getComponent().getClassName());
        // The section is identified by forumId "11", the same id the other tests pass to
        // openSection.
        assertEquals("11", section.getStringExtra("forumId"));
    }

    @Test
    public void openSectionWithHeaderChipsAndTabs() throws Exception {
        Activity section = openSection("11", "Phone 50");
        RecyclerView topics = section.findViewById(R.id.recyclerView_partDetail_content);
        // The header's post count and the Tips chip arrive with the section's answer, so the test
        // waits for both.
        await(() -> texts(topics).contains("Posts: 2") && texts(topics).contains("Tips"));
        assertTrue(texts(topics).contains("Everything about the Phone 50"));
        await(() -> posts(topics).size() == 2);

        // The "Tips" chip keeps only that sub-category's post.
        clickText((RecyclerView) section.findViewById(R.id.rv_category), "Tips");
        // After the chip tap, exactly this one title remains in the list.
        await(() -> posts(topics).equals(list("How do I turn on dark mode?")));

        // Back to all posts; the "new" tab orders them newest first, and the end of the list
        // asks for the next page.
        clickText((RecyclerView) section.findViewById(R.id.rv_category), "All");
        // Back to two posts, from "All".
        await(() -> posts(topics).size() == 2);
        // The user's tap comes after the list has run what showing it queued (its load-more).
        idle(600);
        section.findViewById(R.id.textView_partDetailActivity_new).performClick();
        // On the new tab, the dark-mode post comes before the welcome post.
        await(() -> posts(topics).equals(list("How do I turn on dark mode?", "Welcome to the Phone 50 section")));
        // Both posts fit on one page, so the load-more request ends the list with the "No more
        // posts" footer.
        await(() -> texts(topics).contains("No more posts"));
    }

    @Test
    public void followAndUnfollowSection() throws Exception {
        // Signs in as account 1003 before the page opens, so the follow taps act for an account.
        signIn("carol-token", "1003");
        Activity section = openSection("11", "Phone 50");
        RecyclerView topics = section.findViewById(R.id.recyclerView_partDetail_content);
        await(() -> texts(topics).contains("Followers: 0"));
        // The user taps once the page has its answers.
        settle();

        // allowClick is called again before each follow tap, as the two taps come close together
        // within one test.
        allowClick();
        section.findViewById(R.id.iv_follow).performClick();
        await(() -> "Following".equals(ShadowToast.getTextOfLatestToast()));
        // Checked on both sides: the toast text on screen, and the server's forumsdetail for 11
        // reporting followers "1".
        assertTrue(serverCall(null, "forum/category/forumsdetail", "forumId", "11").contains("\"followers\":\"1\""));

        allowClick();
        section.findViewById(R.id.iv_follow).performClick();
        await(() -> "Unfollowed".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap unfollows, and the server's count is back to "0".
        assertTrue(serverCall(null, "forum/category/forumsdetail", "forumId", "11").contains("\"followers\":\"0\""));
    }

    @Test
    public void sectionCampaignBannerOpensItsPost() throws Exception {
        Activity section = openSection("11", "Phone 50");
        View campaign = section.findViewById(R.id.rl_image_activity);
        // The strip shows at once; its campaign comes with the section's answer.
        await(() -> "How do I turn on dark mode?".equals(
                ((TextView) section.findViewById(R.id.activity_text)).getText().toString()));
        // The strip is visible, and its text holds the campaign post's title.
        assertEquals(View.VISIBLE, campaign.getVisibility());

        allowClick();
        campaign.performClick();

        Intent post = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The campaign opens that post by its id, 5002.
        assertEquals("5002", post.getStringExtra("KEY_POST_ID"));
    }

    @Test
    public void readQuestionBoard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page's speed-gate list holds the Q&A entry.
        RecyclerView gates = main.findViewById(R.id.recyclerView_homePageFragment_speedGate);
        await(() -> texts(gates).contains("Q&A"));
        clickText(gates, "Q&A");
        Intent board = nextStarted();
        assertEquals(PartDetailActivity.class.getName(), board.getComponent().getClassName());
        // The Q&A board is a PartDetailActivity with an empty forumId instead of a section id.
        assertEquals("", board.getStringExtra("forumId"));

        Activity qa = Robolectric.buildActivity(PartDetailActivity.class, board).setup().get();
        RecyclerView topics = qa.findViewById(R.id.recyclerView_partDetail_content);
        await(() -> posts(topics).equals(list("How do I turn on dark mode?")));
        assertEquals("Q&A", ((TextView) qa.findViewById(R.id.tv_part_title)).getText().toString());
        // The board shows no campaign strip.
        assertFalse(qa.findViewById(R.id.rl_image_activity).getVisibility() == View.VISIBLE);
    }

    // ---- the user's way there ----

    /** A section page as the forum tab opens it. */
    private Activity openSection(String forumId, String forumName) throws Exception {
        // Carries forumId and forumName, the two extras a section page is opened with here.
        Intent intent = new Intent(app, PartDetailActivity.class)
                .putExtra("forumId", forumId).putExtra("forumName", forumName);
        return Robolectric.buildActivity(PartDetailActivity.class, intent).setup().get();
    }

    private static List<String> list(String... items) {
        // A fixed-size list; equals compares elements in order, so posts(...) must match both the
        // titles and their order.
        return java.util.Arrays.asList(items);
    }

    private static void clickText(RecyclerView list, String text) {
        // 20000 px is tall enough that every row of these short lists is laid out as a child.
        layout(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // A row that holds the text may be a category with a nested rv_forum_page. In that
                // case the click goes to the matching row of the inner list; otherwise the row
                // itself is clicked.
                View inner = row.findViewById(R.id.rv_forum_page);
                if (inner instanceof RecyclerView) {
                    clickText((RecyclerView) inner, text);
                } else {
                    row.performClick();
                }
                // idle(10) runs what the click posted before the caller looks for a started
                // screen.
                idle(10);
                return;
            }
        }
        // No laid-out row holds the text.
        throw new AssertionError("no row " + text);
    }

    /** The titles of the post rows of a list. */
    private static List<String> posts(RecyclerView list) {
        layout(list, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Headers, chips and footers have no tv_forum_post_content and are skipped, so the
            // result holds only post titles, in list order.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_forum_post_content);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

}
