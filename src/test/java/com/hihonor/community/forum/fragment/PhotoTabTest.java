/*
 * Tests the main screen's Photo tab against a local StubServer, started fresh on the same port
 * before each test and stopped after it. install() seeds the server with extra data through
 * serverCall, which is given an account token, an endpoint path and then key and value pairs. Each
 * test opens the tab through photoTab(), picks the Popular or Latest list with page(), then waits
 * with await() until the list rows match the seeded data. The like and search tests also check the
 * server's own state with a further serverCall.
 */
package com.hihonor.community.forum.fragment;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.tap;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.NewSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import server.StubServer;

/**
 * The Photo tab of the main screen: popular and latest snapshots, liking one, and the snapshot
 * search, against the stand-in forum server (fresh for each test). The seed has Carol's snapshot;
 * each test adds a like of it by Alice and Bob's snapshot, newer and liked by nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTabTest {
    private StubServer server;
    private Application app;

    @Before
    public void install() throws Exception {
        // Each test starts its own server on the same port, so stopServer() must release it before
        // the next test starts one.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        app = agreedInstall();
        // topicType 17 with an empty forumId adds the newer snapshot that nobody has liked, titled
        // "Morning fog"; searchSnapshots later finds it by that title.
        serverCall("bob-token", "forum/topic/createtopic", "topicType", "17", "forumId", "",
                "topicTitle", "Morning fog", "topicText", "<p>Lake.</p>");
        // operateType 1 records the one like the assertions expect on the older snapshot, which
        // puts it first on the Popular page as [1, 0].
        serverCall("alice-token", "forum/topic/vote", "topicId", "5003", "operateType", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void browsePopularSnapshots() throws Exception {
        RecyclerView popular = page(photoTab(), 0);
        // Most liked first: Carol's sunset (one like), then Bob's.
        await(() -> texts(popular, R.id.likes).size() == 2);
        // texts() returns the row strings in display order, so the list's toString gives "[1, 0]"
        // for one like on the first row and none on the second.
        assertEquals("[1, 0]", texts(popular, R.id.likes).toString());
        assertTrue(texts(popular, R.id.name).get(0).startsWith("Carol"));
    }

    @Test
    public void browseLatestSnapshots() throws Exception {
        RecyclerView latest = page(photoTab(), 1);
        // Newest first: Bob's fog, then Carol's sunset.
        await(() -> texts(latest, R.id.name).size() == 2);
        assertEquals("[Bob, Carol]", texts(latest, R.id.name).toString());
        // The Latest page holds the same two snapshots as Popular, in the reverse order, so the
        // like counts read [0, 1].
        assertEquals("[0, 1]", texts(latest, R.id.liked_num).toString());
    }

    @Test
    public void likeAndUnlikeSnapshot() throws Exception {
        signIn("bob-token", "1002");
        RecyclerView popular = page(photoTab(), 0);
        await(() -> texts(popular, R.id.likes).size() == 2);
        // Row 0 is the snapshot that already has one like, so a tap moves its count from 1 to 2.
        View likeIcon = popular.getChildAt(0).findViewById(R.id.iv_likes);

        tap(likeIcon);
        await(() -> "2".equals(texts(popular, R.id.likes).get(0)));
        assertTrue(likeIcon.isSelected());
        // Reads the takePhoto list back with the same token to check that the server now stores
        // this account's vote, not just the screen.
        assertTrue(serverCall("bob-token", "forum/topics", "forumId", "takePhoto").contains("\"isVote\":\"1\""));

        // A second tap on the same icon undoes the like, bringing the count back to 1 and clearing
        // the selected state.
        tap(likeIcon);
        await(() -> "1".equals(texts(popular, R.id.likes).get(0)));
        assertFalse(likeIcon.isSelected());
    }

    @Test
    public void visitorIsSentToSignInInsteadOfLiking() throws Exception {
        RecyclerView popular = page(photoTab(), 0);
        await(() -> texts(popular, R.id.likes).size() == 2);

        tap(popular.getChildAt(0).findViewById(R.id.iv_likes));

        // With no signIn, the tap shows the sign-in prompt toast and does not like the snapshot.
        assertEquals(app.getString(R.string.jump_three_login), ShadowToast.getTextOfLatestToast());
        // The pause gives any request the tap might have sent time to arrive, so the unchanged
        // counts below mean that nothing was applied.
        idle(500);
        assertEquals("[1, 0]", texts(popular, R.id.likes).toString());
        assertFalse(serverCall(null, "forum/topics", "forumId", "takePhoto").contains("\"totalVotes\":\"2\""));
    }

    @Test
    public void searchSnapshots() throws Exception {
        // This post in forum 11 also contains "fog" in its title, so getting exactly one result
        // shows that the search leaves out section posts.
        serverCall("alice-token", "forum/topic/createtopic", "topicType", "1", "forumId", "11",
                "topicTitle", "Fog lights", "topicText", "<p>Not a snapshot.</p>");
        CameraPostFragment tab = photoTab();
        tap(tab.getView().findViewById(R.id.ll_headViewForum_search));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the intent that was actually started keeps whatever extras
        // the tab put on it.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.editText_search_question)).setText("fog");

        // Only the snapshot is found, not the section post.
        RecyclerView posts = search.findViewById(R.id.rv_search_posts);
        await(() -> texts(posts, R.id.item_post_title).size() == 1);
        assertEquals("Morning fog", texts(posts, R.id.item_post_title).get(0));
    }

    // ---- the Photo tab ----

    private CameraPostFragment photoTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before the tab button is tapped.
        idle(10);
        tap(main.findViewById(R.id.ll_activityMain_photo));
        CameraPostFragment tab = (CameraPostFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_2");
        assertNotNull(tab);
        return tab;
    }

    /** The list of the Popular (0) or Latest (1) page, that page shown. */
    private RecyclerView page(CameraPostFragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.viewpager);
        // false turns off the page animation, so the chosen page is current at once.
        pager.setCurrentItem(index, false);
        // Sizes the views for a 1080 by 1900 screen, because a RecyclerView that has no size lays
        // out no rows and texts() would find none.
        layout(tab.getView(), 1080, 1900);
        idle(10);
        // Assumes the child fragments are listed in pager order, 0 for Popular and 1 for Latest.
        View shown = tab.getChildFragmentManager().getFragments().get(index).getView();
        return shown.findViewById(R.id.recyclerView_my_likes);
    }

    // ---- views ----

    // ---- the server ----

}
