/*
 * Exercises the search screen along two routes a user takes: the main screen's Recommend search
 * icon, through openFromRecommendTab, and a section screen's search row. Each test taps or types a
 * query. It then polls with await until the result list, the count text and the hot-word area
 * reach the expected state. titles lays the RecyclerView out tall enough to bind every row before
 * reading post titles. assertMarked checks that the query word carries a ForegroundColorSpan. Taps
 * on result rows are checked through the intent the app starts next; the target screen is not
 * built.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.nextStarted;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.R;
import com.hihonor.community.forum.fragment.SearchUserFragment;
import com.hihonor.community.modulebase.widget.EmptyView;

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
 * Search as a user meets it: from the Recommend tab's search icon (hot words, posts of all
 * forums, users) and from a section's search (its posts only), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last.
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
        app = agreedInstall();
    }

    @Test
    public void seeHotWordsAndTapOne() throws Exception {
        NewSearchActivity search = openFromRecommendTab();
        ViewGroup hotWords = search.findViewById(R.id.fl_hotWords);
        // List equality checks both the order of the hot words and that there are exactly three.
        await(() -> texts(hotWords).equals(list("dark mode", "battery", "camera")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hotWords).getVisibility());

        // Tapping the first hot word fills the query box and runs the search, so no text is typed
        // in this test.
        hotWords.getChildAt(0).performClick();

        assertEquals("dark mode", ((EditText) search.findViewById(R.id.editText_search_question)).getText().toString());
        RecyclerView posts = search.findViewById(R.id.rv_search_posts);
        await(() -> titles(posts).equals(list("How do I turn on dark mode?")));
        // Once results show, the hot-word area is set to INVISIBLE, which keeps its space, not to
        // GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_hotWords).getVisibility());
        // With one result the count is singular; the paging test expects the plural form.
        assertEquals("1 result", ((TextView) search.findViewById(R.id.tv_search_result)).getText().toString());
    }

    @Test
    public void searchPostsOfAllForumsWithHighlightCountAndPaging() throws Exception {
        // Creates twelve posts in forum 21 as alice, all sharing a title word, so the count and
        // the order are known. The last created, number 12, is expected at the top.
        for (int i = 1; i <= 12; i++) {
            serverCall("alice-token", "forum/topic/createtopic", "topicTitle", "Tripod test " + i,
                    "topicText", "<p>A tripod photo</p>", "forumId", "21", "topicType", "1");
        }
        NewSearchActivity search = openFromRecommendTab();
        ((EditText) search.findViewById(R.id.editText_search_question)).setText("tripod");

        RecyclerView posts = search.findViewById(R.id.rv_search_posts);
        TextView count = search.findViewById(R.id.tv_search_result);
        // Waits for both the count text and twelve bound rows; titles lays the list out again on
        // each poll, so rows that arrive late are bound too.
        await(() -> "12 results".equals(count.getText().toString()) && titles(posts).size() == 12);
        assertEquals("Tripod test 12", titles(posts).get(0));
        TextView title = posts.getChildAt(0).findViewById(R.id.item_post_title);
        // The query is typed in lower case, but assertMarked matches case-sensitively, so the
        // highlight is checked on the title's capitalised spelling.
        assertMarked(title, "Tripod");

        // The clickable area is the row's search_content_rl, not the row's root view.
        posts.getChildAt(0).findViewById(R.id.search_content_rl).performClick();
        // Only the started intent is checked, for its target class and a post id; the detail
        // screen itself is not built.
        Intent post = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertNotNull(post.getStringExtra("KEY_POST_ID"));
    }

    @Test
    public void searchPostsInsideOneSection() throws Exception {
        // The section is identified by forum id 11 and its name, passed as extras the way the
        // section screen is launched.
        Intent sectionIntent = new Intent(app, PartDetailActivity.class)
                .putExtra("forumId", "11").putExtra("forumName", "Phone 50");
        PartDetailActivity section = Robolectric.buildActivity(PartDetailActivity.class, sectionIntent).setup().get();
        section.findViewById(R.id.ll_partDetail_search).performClick();
        // The search screen is built from the intent the section's search row started, so the
        // section's scope comes with it.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, nextStarted()).setup().get();
        // Coming from a section, the content frame is visible right after setup.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_content_fl).getVisibility());

        // "mode" is in topics of two sections; only this section's is found.
        ((EditText) search.findViewById(R.id.editText_search_question)).setText("mode");

        RecyclerView posts = search.findViewById(R.id.rv_search_posts);
        await(() -> titles(posts).equals(list("How do I turn on dark mode?")));
        assertEquals("1 result", ((TextView) search.findViewById(R.id.tv_search_result)).getText().toString());
        assertMarked((TextView) posts.getChildAt(0).findViewById(R.id.item_post_title), "mode");
    }

    @Test
    public void searchUsers() throws Exception {
        NewSearchActivity search = openFromRecommendTab();
        ViewGroup tabs = search.findViewById(R.id.tab_search);
        // Tab index 1 is the users tab. idle lets the tab switch and its fragment attach before
        // the query is typed.
        tabs.getChildAt(1).performClick();
        idle(10);
        ((EditText) search.findViewById(R.id.editText_search_question)).setText("ali");

        // If several SearchUserFragments exist, the loop keeps the last one; if none exists,
        // usersTab stays null.
        Fragment usersTab = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchUserFragment) {
                usersTab = f;
            }
        }
        // The users fragment reuses the rv_search_posts id for its list, so the lookup goes
        // through the fragment's own view to avoid the posts list that has the same id.
        RecyclerView users = usersTab.getView().findViewById(R.id.rv_search_posts);
        // Expects exactly these two rows, in this order, for the prefix ali.
        await(() -> texts(users).equals(list("Alice", "Moderator")));
        // The query is ali, but the mark is checked on Ali, as it is spelled in the shown name.
        assertMarked((TextView) users.getChildAt(0).findViewById(R.id.item_user_username), "Ali");

        users.getChildAt(0).findViewById(R.id.search_content_rl).performClick();
        Intent profile = nextStarted();
        assertEquals(UserInfoNewActivity.class.getName(), profile.getComponent().getClassName());
        // The chosen user's id reaches the profile screen in the userId extra.
        assertEquals("1001", profile.getStringExtra("userId"));
    }

    @Test
    public void searchFindingNothingShowsNoErrorAndNoCount() throws Exception {
        NewSearchActivity search = openFromRecommendTab();
        ((EditText) search.findViewById(R.id.editText_search_question)).setText("zebra");
        RecyclerView posts = search.findViewById(R.id.rv_search_posts);
        // The answer (total 0) puts the empty view in the list.
        await(() -> titles(posts).isEmpty() && posts.getChildCount() == 1
                && ((ViewGroup) posts.getChildAt(0)).getChildAt(0) instanceof EmptyView);

        // An empty result raises no toast at all, not even an error.
        assertNull(ShadowToast.getLatestToast());
        // The count label is hidden rather than showing a zero count.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.tv_search_result).getVisibility());
    }

    // ---- the user's way there ----

    /** The Recommend tab's search icon, and the search screen it starts. */
    private NewSearchActivity openFromRecommendTab() throws Exception {
        // Gives the main screen time to load its tabs, then polls until the search icon exists
        // before tapping it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        await(() -> main.findViewById(R.id.iv_recommend_search) != null);
        main.findViewById(R.id.iv_recommend_search).performClick();
        Intent intent = nextStarted();
        assertEquals(NewSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
    }

    /** The shown text holds the word, in a colour of its own. */
    private static void assertMarked(TextView view, String word) {
        // Finds the first exact, case-sensitive occurrence; if the word is absent, the failure
        // message includes the full text.
        CharSequence text = view.getText();
        int at = text.toString().indexOf(word);
        assertTrue(text + " lacks " + word, at >= 0);
        assertTrue(text instanceof Spanned);
        // Only spans that overlap the word's own range count, so colour on other parts of the text
        // does not pass. For Tripod found at 0, the range is 0 to 6.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(at, at + word.length(), ForegroundColorSpan.class);
        assertTrue(word + " is not marked in " + text, spans.length > 0);
    }

    /**
     * Arrays.asList gives a fixed-size list; it is only compared with equals, which works against
     * any List.
     */
    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }

    /** The titles of the post rows; the list is laid out tall enough to bind all its rows. */
    private static List<String> titles(RecyclerView list) {
        // A 20000-pixel height lets the RecyclerView bind every row, not only those that fit a
        // screen; with 12 results, all twelve rows become children.
        layout(list, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view, such as the empty view, are skipped, so an empty result
            // yields an empty list.
            TextView title = list.getChildAt(i).findViewById(R.id.item_post_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
