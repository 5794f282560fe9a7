/*
 * Drives the main screen's Recommend tab through Robolectric against a StubServer that the
 * class-wide setup starts and the teardown stops, so all tests share one server and whatever it
 * holds. Before each test a fresh install comes from agreedInstall, and its Application is kept to
 * read started activities and popup windows. Each test builds MainActivity and waits on a
 * condition over the views the server's answers fill. It then taps a view and checks the list
 * contents or the Intent of the screen that was started. Helpers call layout with fixed sizes
 * before reading or tapping RecyclerView rows, because a RecyclerView has child views only after a
 * layout pass.
 */
package com.hihonor.community.forum.fragment;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.nextStarted;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;
import com.hihonor.community.forum.activity.HotPostsActivity;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.MyApplicationActivity;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.widget.RollHeaderView;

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
import unnamed.ResIds;

/**
 * The Recommend tab as a user meets it on the main screen: the home feed and its header
 * (banners, speed gates, news, hot posts, recommended users), "For you", and the AppGallery tab,
 * against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static StubServer server;
    /**
     * Replaced before each test; tapEachPage and latestPopupList read started activities and the
     * latest popup window through its shadow.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // MeTabTest also starts a server on DEFAULT_PORT, so each class depends on the other
        // having stopped its server in @AfterClass.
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
    public void readHomeFeedAndPage() throws Exception {
        MainActivity main = openMain();
        // The Recommend feed is one RecyclerView, and the For you tab reuses it, so later checks
        // read this same list after a switch.
        RecyclerView feed = main.findViewById(R.id.recyclerView_homePageFragment_content);
        await(() -> texts(feed).contains("Sunset at the harbour"));
        // Checked only after the harbour post has shown, so both posts are expected in the same
        // first answer.
        assertTrue(texts(feed).contains("Welcome to the Phone 50 section"));

        // Reaching the end of the list asks for page 2; the seed has one page only.
        await(() -> texts(feed).contains("No more posts"));
    }

    @Test
    public void readForYouWhenSignedIn() throws Exception {
        // Signs in as user 1002 before MainActivity is built, so the screen starts signed in.
        signIn("bob-token", "1002");
        // Sends followUserId 1003 with operateType F under Bob's token, so the server records the
        // follow before the feed is asked for.
        follow("bob-token", "user/follow", "followUserId", "1003");
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.recyclerView_homePageFragment_content);
        // Forum rules is not Carol's post, so seeing it shows the mixed Recommend feed, not For
        // you, is on screen.
        await(() -> texts(feed).contains("Forum rules"));
        // The user taps once the feed has its answers (a late page would land in "For you").
        settle();

        // The following await uses posts rather than texts, because posts reads only post-title
        // rows and ignores header text that stays in the list.
        main.findViewById(R.id.tv_homePage_for_you).performClick();

        // Only Carol's post: Bob follows Carol and no section.
        await(() -> posts(feed).contains("Sunset at the harbour") && !posts(feed).contains("Forum rules"));
    }

    @Test
    public void forYouSignedOutOffersTheForum() throws Exception {
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.recyclerView_homePageFragment_content);
        // Even signed out, the mixed feed has posts, so the later empty check cannot pass just
        // because nothing has loaded yet.
        await(() -> posts(feed).contains("Forum rules"));

        main.findViewById(R.id.tv_homePage_for_you).performClick();

        // Signed out, "For you" has no posts: it offers the forum tab instead.
        await(() -> posts(feed).isEmpty() && feed.findViewById(ResIds.empty_error_layout) != null
                && feed.findViewById(ResIds.empty_error_layout).getVisibility() == View.VISIBLE);
        // The button switches the main screen's tab instead of starting an activity, so the result
        // is read with getCurrentTab rather than from a started Intent.
        feed.findViewById(ResIds.empty_forum_button).performClick();
        idle(10);
        assertEquals(MainActivity.TAB_FORUM, main.getCurrentTab());
    }

    @Test
    public void bannerAndSpeedGateOpenTheirTargets() throws Exception {
        MainActivity main = openMain();
        RecyclerView gates = main.findViewById(R.id.recyclerView_homePageFragment_speedGate);
        await(() -> texts(gates).contains("Forum rules"));
        // clickText lays the gates out first, then clicks the row whose texts include the title,
        // and fails if no attached row has it.
        clickText(gates, "Forum rules");
        Intent post = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The Forum rules gate passes post id 5004 under KEY_POST_ID.
        assertEquals("5004", post.getStringExtra("KEY_POST_ID"));

        // One of the home banners opens the Phone 50 section.
        List<String> opened = tapEachPage(main, R.id.bannerView_homePageFragment_banner, "forumId");
        // opened.toString() is the failure message, listing every screen the banner pages started.
        assertTrue(opened.toString(), opened.contains(PartDetailActivity.class.getName() + ":11"));
    }

    @Test
    public void appGalleryBannerOpensItsCampaign() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager_recommend);
        // The pager holds the home page and the AppGallery page; waiting for a count of 2 makes
        // sure page 1 exists before it is selected.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // false switches without the scroll animation, so the AppGallery page is current at once.
        pager.setCurrentItem(1, false);

        List<String> opened = tapEachPage(main, R.id.bannerView_honorFragment_banner, "activityId");
        assertTrue(opened.toString(), opened.contains(MyApplicationActivity.class.getName() + ":301"));
    }

    @Test
    public void readNewsHeadlines() throws Exception {
        MainActivity main = openMain();
        View news = main.findViewById(R.id.ll_home_honor_news);
        ViewGroup flipper = main.findViewById(R.id.tvf_honor_news);
        // Both conditions are needed before child 0 of the flipper is read and cast to TextView.
        await(() -> news.getVisibility() == View.VISIBLE && flipper.getChildCount() > 0);
        TextView headline = (TextView) flipper.getChildAt(0);

        headline.performClick();

        Intent post = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // Only checks that some post id is passed, not which post, since the headline in child 0
        // is not fixed here.
        assertNotNull(post.getStringExtra("KEY_POST_ID"));
    }

    @Test
    public void hotPostsAndHotList() throws Exception {
        MainActivity main = openMain();
        RecyclerView hot = main.findViewById(R.id.rv_home_hot_posts);
        // Most replies first: the Phone 50 welcome post has two.
        await(() -> !texts(hot).isEmpty() && texts(hot).get(0).equals("Welcome to the Phone 50 section"));

        main.findViewById(R.id.rv_home_hot_post_label).performClick();
        Intent list = nextStarted();
        assertEquals(HotPostsActivity.class.getName(), list.getComponent().getClassName());
        // Robolectric does not run a started Intent by itself, so HotPostsActivity is built from
        // that Intent by hand to receive the same extras.
        Activity hotPosts = Robolectric.buildActivity(HotPostsActivity.class, list).setup().get();
        RecyclerView rows = hotPosts.findViewById(R.id.recyclerView_partDetail_content);
        await(() -> texts(rows).indexOf("Welcome to the Phone 50 section") >= 0);
        // Index of the welcome post on the hot tab, read before switching to the new tab.
        int hotFirst = texts(rows).indexOf("Welcome to the Phone 50 section");

        hotPosts.findViewById(R.id.textView_headerForum_new).performClick();
        // The newest post comes first on the "new" tab.
        await(() -> texts(rows).indexOf("App of the week: Notes") >= 0
                && texts(rows).indexOf("App of the week: Notes") < texts(rows).indexOf("Welcome to the Phone 50 section"));
        assertTrue(hotFirst >= 0);
    }

    @Test
    public void followRecommendedUserAndRefreshStrip() throws Exception {
        // Signs in as user 1001 so that the follow button acts for Alice.
        signIn("alice-token", "1001");
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.recyclerView_homePageFragment_content);
        await(() -> strip(feed) != null && texts(strip(feed)).contains("Bob"));
        // rowWithText throws an AssertionError if no attached row of the strip shows Bob.
        rowWithText(strip(feed), "Bob").findViewById(R.id.textView_homePage_superuser2_follow).performClick();

        await(() -> "Following".equals(ShadowToast.getTextOfLatestToast()));
        // Checks the server as well as the toast: Bob's follower list must now list Alice's id.
        assertTrue(isFollowing("1001", "1002"));

        // The refresh button asks for the next users: the strip starts with someone else.
        String first = texts(strip(feed)).get(0);
        feed.findViewById(R.id.imageView_superUser_refresh).performClick();
        await(() -> !texts(strip(feed)).get(0).equals(first));
    }

    @Test
    public void forumTabsOnRecommend() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager_recommend);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The tab titles above the pager are read as plain text; AppGallery must be among them.
        assertTrue(texts(main.findViewById(R.id.tab_title_layout)).contains("AppGallery"));
    }

    @Test
    public void appGalleryPageWithSort() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager_recommend);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1, false);
        idle(10);
        // Only looked up after the switch to page 1 and idle(10), since the forums list belongs to
        // the AppGallery page.
        RecyclerView posts = main.findViewById(R.id.recyclerView_forums);
        // "All posts" puts the sticky post first.
        await(() -> texts(posts).indexOf("How AppGallery campaigns work") >= 0
                && texts(posts).indexOf("How AppGallery campaigns work") < texts(posts).indexOf("App of the week: Notes"));

        main.findViewById(R.id.tv_spinner_select_type).performClick();
        idle(10);
        // "Latest posts" (the fourth entry) puts the newest first.
        android.widget.ListView choices = latestPopupList();
        // performItemClick takes the row view, its position and its id; 3 serves for both, picking
        // the fourth entry from the list the spinner opened.
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        await(() -> texts(posts).indexOf("App of the week: Notes") >= 0
                && texts(posts).indexOf("App of the week: Notes") < texts(posts).indexOf("How AppGallery campaigns work"));
        // The spinner's label must follow the choice, not only the order of the posts.
        assertTrue(texts(main.findViewById(R.id.spinner_rl)).contains("Latest posts"));
    }

    // ---- the user's way there ----

    private MainActivity openMain() throws Exception {
        // setup runs the activity through create, start and resume before idle(10) is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        return main;
    }

    private void follow(String token, String path, String key, String value) throws Exception {
        // Every follow is sent with operateType F under the given token, so this helper only adds
        // follows.
        serverCall(token, path, key, value, "operateType", "F");
    }

    private boolean isFollowing(String follower, String followed) throws Exception {
        // Asks without a token for the followed user's followers.
        String answer = serverCall(null, "user/followers", "userId", followed);
        // Matches the exact fragment "userId":"<follower>", so it relies on the server writing
        // that field without spaces.
        return answer.contains("\"userId\":\"" + follower + "\"");
    }

    private android.widget.ListView latestPopupList() {
        // The spinner opens a PopupWindow; the shadow of the Application gives the most recent
        // one, and the assert fails with "no popup" if there is none.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView().findViewById(R.id.listview);
    }

    /** Taps each page of the banner once it shows; the screens started, as "class:extra". */
    private List<String> tapEachPage(Activity main, int id, String extra) throws Exception {
        // The cast assumes the view with this id is a RollHeaderView; the adapter check makes sure
        // its pages exist before layout.
        await(() -> main.findViewById(id) != null && main.findViewById(id).getVisibility() == View.VISIBLE
                && ((RollHeaderView) main.findViewById(id)).getViewPager().getAdapter() != null);
        settle();
        RollHeaderView banner = main.findViewById(id);
        // Lays the banner out at 1080 by 500 so its ViewPager creates page views to tap.
        layout(banner, 1080, 500);
        List<String> opened = new ArrayList<>();
        ViewPager pages = banner.getViewPager();
        // Only pages the ViewPager holds as child views are tapped, which can be fewer than the
        // banner's entries because a ViewPager keeps only pages near the current one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            tapPage(pages.getChildAt(i));
            Intent started;
            // Drains every Intent started after each tap, so no Intent is left over for the next
            // page; Intents without a component are skipped.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) {
                    opened.add(started.getComponent().getClassName() + ":" + started.getStringExtra(extra));
                }
            }
        }
        return opened;
    }

    /** A quick tap (the banner pages follow touches, not clicks). */
    private static void tapPage(View page) {
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, well under the long-press timeout, so the
        // page treats them as a tap.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(10);
    }

    private static void clickText(RecyclerView list, String text) {
        // Lays the list out at 1080 by 1920 so the row to click is attached before the search.
        layout(list, 1080, 1920);
        rowWithText(list, text).performClick();
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Searches only attached child views, so a row scrolled out of the laid-out area is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The recommended-users strip of the feed, laid out. */
    private static RecyclerView strip(RecyclerView feed) {
        // The feed is laid out 20000 tall so the strip is attached wherever it sits among the
        // rows.
        layout(feed, 1080, 20000);
        RecyclerView strip = feed.findViewById(R.id.recyclerview_homePageFragment_superUser);
        // The strip may not be in the feed yet; null is returned and the callers' await conditions
        // treat it as not ready.
        if (strip != null) {
            layout(strip, 1080, 400);
        }
        return strip;
    }

    /** The titles of the post rows of a list. */
    private static List<String> posts(RecyclerView list) {
        // Laid out 20000 tall so that every row, not only those in a screen's height, is attached.
        layout(list, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_forum_post_content);
            // Rows without a post title, such as headers or the empty layout, are skipped, so the
            // list is empty when no post row is shown.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    // ---- talking to the stand-in server directly ----

}
