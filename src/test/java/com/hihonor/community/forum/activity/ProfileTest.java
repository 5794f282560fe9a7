/*
 * Drives the forum's profile, follow and "my activity" screens under Robolectric against a local
 * StubServer, one test per user path. Each test seeds data with serverCall as other users, signs
 * in, then opens a screen through open with the intent a caller would send. Screens are polled
 * with await, because their data arrives asynchronously from the server. Results are read back
 * either from the views, through text, texts and list, or from the server through profileOf and
 * serverCall. Each test runs install first and stopServer last, so no test sees another's votes,
 * follows or sign-in.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.hihonor.community.forum.fragment.MyCommentFragment;
import com.hihonor.community.forum.fragment.MyLikesFragment;
import com.hihonor.community.forum.fragment.MyPostFragment;
import com.hihonor.community.forum.fragment.MySectionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;
import unnamed.ResIds;

/**
 * A user's profile, follows and activity, as a signed-in user reaches them: the profile (opened
 * with the "userId" extra the lists, the post screen and the Me tab's avatar send), and from it
 * the follow button, the follow lists and the user's posts; "my activity" as the Me tab opens it.
 * The stand-in server starts fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new instance per test, started in install and stopped in stopServer, so every test binds
     * the same default port against empty seeded state.
     */
    private StubServer server;
    /**
     * The application from agreedInstall, used to build intents and to resolve the string
     * resources that toasts are compared against.
     */
    private Application app;

    @Before
    public void install() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        app = agreedInstall();
    }

    @After
    public void stopServer() {
        // Stops the server after each test, freeing the default port for the next test's start.
        server.stop();
    }

    @Test
    public void viewsProfileWithMedalsAndSnapshots() throws Exception {
        // Seeded as other users before Alice signs in: Bob's vote and Carol's medal claim are what
        // the like counts and the one-item medal strip below expect.
        serverCall("bob-token", "forum/topic/vote", "topicId", "5003", "operateType", "1");
        serverCall("carol-token", "user/medal/receive", "medalId", "301");
        signIn("alice-token", "1001");

        // The name is awaited rather than asserted at once, since the profile fills in only after
        // the server answers.
        Activity profile = open(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1003"));
        await(() -> "Carol".equals(text(profile, R.id.tv_userInfoName)));
        assertEquals("Member", text(profile, R.id.tv_groupName));
        assertEquals("1", text(profile, R.id.tv_Posts));
        assertEquals("1", text(profile, R.id.tv_Likes));
        // The medal strip shows the one medal Carol claimed.
        await(() -> profile.findViewById(R.id.ll_medal).getVisibility() == View.VISIBLE);
        RecyclerView medals = profile.findViewById(R.id.rv_medal);
        layout(medals, 1080, 400);
        assertEquals(1, medals.getAdapter().getItemCount());
        // Her snapshot, with Bob's like, under the header.
        RecyclerView list = profile.findViewById(R.id.recyclerView_userinfo_content);
        // Her name shows in the header and on the card.
        await(() -> Collections.frequency(texts(list), "Carol") == 2);
        // Row 0 of the list is the header, so the snapshot card is child 1; the texts call above
        // has already laid the list out, so this child exists.
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.liked_num)).getText().toString());
    }

    @Test
    public void followsAndUnfollowsFromProfile() throws Exception {
        signIn("bob-token", "1002");
        Activity profile = open(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1001"));
        await(() -> "Alice".equals(text(profile, R.id.tv_userInfoName)));
        // The user taps once the page has its answers: a late profile answer would set the follow
        // state back.
        settle();

        tap(profile.findViewById(R.id.iv_follow));
        await(() -> app.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        // Follow state is checked on the server as Bob sees Alice: "2" after the follow, and "1"
        // after the unfollow below.
        assertEquals("2", profileOf("bob-token", "1001").get("followStatus").getAsString());

        tap(profile.findViewById(R.id.iv_follow));
        await(() -> app.getString(R.string.unfollow_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", profileOf("bob-token", "1001").get("followStatus").getAsString());
    }

    @Test
    public void visitorMaySeeButNotFollow() throws Exception {
        Activity profile = open(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1001"));
        await(() -> "Alice".equals(text(profile, R.id.tv_userInfoName)));
        // The user taps once the page has its answers: a late profile answer would set the follow
        // state back.
        settle();

        tap(profile.findViewById(R.id.iv_follow));
        // No await here: the test expects the sign-in toast to be raised by the tap itself.
        assertEquals(app.getString(R.string.jump_three_login), ShadowToast.getTextOfLatestToast());
        // A null token reads Alice's profile without signing in; a followers count still at "0"
        // shows the tap sent no follow.
        assertEquals("0", profileOf(null, "1001").get("followersCount").getAsString());
    }

    @Test
    public void seesFollowingsAndFollowers() throws Exception {
        // Bob and Carol follow Alice and Alice follows Carol, so Alice has one following, and two
        // followers, Bob and Carol.
        serverCall("bob-token", "user/follow", "followUserId", "1001", "operateType", "F");
        serverCall("carol-token", "user/follow", "followUserId", "1001", "operateType", "F");
        serverCall("alice-token", "user/follow", "followUserId", "1003", "operateType", "F");
        signIn("alice-token", "1001");
        Activity profile = open(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1001"));
        await(() -> "Alice".equals(text(profile, R.id.tv_userInfoName)));
        assertEquals("1", text(profile, R.id.tv_Followings));

        // ll_follows opens the followers list; the started intent is taken from nextStarted and
        // checked by open.
        tap(profile.findViewById(R.id.ll_follows));
        Activity followers = open(MyFollowActivity.class, nextStarted());
        RecyclerView list = followers.findViewById(R.id.recyclerView_activityFollow_content);
        await(() -> texts(list).contains("Carol"));
        assertTrue(texts(list).contains("Bob"));

        // The profile activity is still live here, so it is tapped again and a second
        // MyFollowActivity is built from the next started intent.
        tap(profile.findViewById(R.id.ll_followings));
        Activity followings = open(MyFollowActivity.class, nextStarted());
        RecyclerView list2 = followings.findViewById(R.id.recyclerView_activityFollow_content);
        await(() -> texts(list2).contains("Carol"));
        // Bob follows Alice but she does not follow him, so he must be absent from her followings.
        assertFalse(texts(list2).contains("Bob"));
    }

    @Test
    public void followsFromFollowersList() throws Exception {
        serverCall("bob-token", "user/follow", "followUserId", "1001", "operateType", "F");
        signIn("alice-token", "1001");
        // With "USER_TYPE" of "follows" the list shows Alice's followers; Bob is the only one
        // seeded, so row 0 is his.
        Activity followers = open(MyFollowActivity.class,
                new Intent(app, MyFollowActivity.class).putExtra("USER_TYPE", "follows").putExtra("userId", "1001"));
        RecyclerView list = followers.findViewById(R.id.recyclerView_activityFollow_content);
        await(() -> texts(list).contains("Bob"));

        tap(list.getChildAt(0).findViewById(R.id.iv_follow));
        await(() -> app.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        // Alice following Bob, who already follows her, makes the server report "3", a different
        // value from the "2" Bob got when following Alice alone.
        assertEquals("3", profileOf("alice-token", "1002").get("followStatus").getAsString());
    }

    @Test
    public void seesUserPostsByTypeAndReplies() throws Exception {
        signIn("alice-token", "1001");
        Activity profile = open(UserInfoNewActivity.class,
                new Intent(app, UserInfoNewActivity.class).putExtra("userId", "1002"));
        await(() -> "Bob".equals(text(profile, R.id.tv_userInfoName)));

        tap(profile.findViewById(R.id.ll_Posts));
        FragmentActivity posts = open(UserPostActivity.class, nextStarted());
        // Both lists live in fragments of the same activity, each found by its exact class; by
        // default the post list shows the app post and not the question.
        RecyclerView postList = list(posts, MyPostFragment.class, R.id.recyclerView_my_likes);
        await(() -> texts(postList).contains("App of the week: Notes"));
        assertFalse(texts(postList).contains("How do I turn on dark mode?"));
        RecyclerView replies = list(posts, MyCommentFragment.class, R.id.common_recyclerview);
        await(() -> texts(replies).contains("Hello everyone!"));
        assertTrue(texts(replies).contains("Welcome to the Phone 50 section"));
        // A reply row's text begins with the author and the "  |  " separator; trim only strips
        // the ends, so the inner spacing must match exactly.
        assertTrue(texts(replies).stream().anyMatch(t -> t.startsWith("Alice  |  ")));

        // The title opens the type chooser; Q&A lists Bob's question instead.
        tap(posts.findViewById(R.id.navigationBar).findViewById(ResIds.nav_title));
        // The private typePopup field is read by reflection; getDeclaredField searches only
        // UserPostActivity itself, so renaming the field or moving it to a superclass throws
        // NoSuchFieldException.
        Field popup = posts.getClass().getDeclaredField("typePopup");
        popup.setAccessible(true);
        View chooser = ((com.hihonor.community.util.PopupBuilder) popup.get(posts)).getContentView();
        tap(chooser.findViewById(R.id.tv_Quit));
        // The same postList view is polled, so choosing a type must reload this list in place
        // rather than replace it.
        await(() -> texts(postList).contains("How do I turn on dark mode?"));
        assertFalse(texts(postList).contains("App of the week: Notes"));
    }

    @Test
    public void myActivityTabs() throws Exception {
        // Alice's vote on 5002 and her follow of forum 11 are what the likes and sections tabs are
        // expected to show.
        serverCall("alice-token", "forum/topic/vote", "topicId", "5002", "operateType", "1");
        serverCall("alice-token", "forum/followforum", "forumId", "11", "operateType", "F");
        signIn("alice-token", "1001");
        // As the Me tab opens it for the signed-in user.
        FragmentActivity activity = open(MyActivitiesActivity.class,
                new Intent(app, MyActivitiesActivity.class).putExtra("userId", "1001"));

        // All four tabs are read from one activity, so each tab fragment must already be held by
        // the fragment manager with a view when list is called.
        RecyclerView posts = list(activity, MyPostFragment.class, R.id.recyclerView_my_likes);
        await(() -> texts(posts).contains("Forum rules"));
        assertTrue(texts(posts).contains("Welcome to the Phone 50 section"));
        RecyclerView comments = list(activity, MyCommentFragment.class, R.id.common_recyclerview);
        await(() -> texts(comments).contains("Settings, Display, Dark mode."));
        RecyclerView likes = list(activity, MyLikesFragment.class, R.id.recyclerView_my_likes);
        await(() -> texts(likes).contains("How do I turn on dark mode?"));
        RecyclerView sections = list(activity, MySectionsFragment.class, R.id.recyclerView_my_likes);
        await(() -> texts(sections).contains("Phone 50"));
    }

    @Test
    public void unfollowsSectionInMyActivity() throws Exception {
        serverCall("alice-token", "forum/followforum", "forumId", "11", "operateType", "F");
        signIn("alice-token", "1001");
        FragmentActivity activity = open(MyActivitiesActivity.class,
                new Intent(app, MyActivitiesActivity.class).putExtra("userId", "1001"));
        RecyclerView sections = list(activity, MySectionsFragment.class, R.id.recyclerView_my_likes);
        await(() -> texts(sections).contains("Phone 50"));

        // The sections list has a single row, so child 0 is the Phone 50 section.
        tap(sections.getChildAt(0).findViewById(R.id.ibtn_my_sections_follow));
        // The answer has arrived once the loading dialog is gone.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The unfollow is confirmed on the server: user/forums reports a total of 0 for Alice once
        // the dialog has closed.
        assertEquals(0, JsonParser.parseString(serverCall(null, "user/forums", "userId", "1001"))
                .getAsJsonObject().get("total").getAsInt());
        // The row stays, and tapping it again follows the section back.
        assertTrue(texts(sections).contains("Phone 50"));
        tap(sections.getChildAt(0).findViewById(R.id.ibtn_my_sections_follow));
        // The same button now follows the section again; the total is polled until the server
        // reports 1.
        await(() -> JsonParser.parseString(serverCall(null, "user/forums", "userId", "1001"))
                .getAsJsonObject().get("total").getAsInt() == 1);
    }

    // ---- screens ----

    /** Starts the screen the intent names, which must be the given one. */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Fails fast when the intent, for example one from nextStarted, targets another screen
        // than the one the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through its start-up lifecycle; idle then lets queued work run
        // before the caller reads its views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(10);
        return activity;
    }

    /** The list of the pager's fragment of the given class. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> fragment, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matching is by exact class with ==, so a subclass never matches, and the first
            // matching fragment wins.
            if (f.getClass() == fragment) {
                // Throws a NullPointerException if the fragment has no view yet.
                return f.getView().findViewById(id);
            }
        }
        // A missing fragment surfaces as an assertion failure naming the class, rather than as a
        // null.
        throw new AssertionError(fragment + " not shown");
    }

    // ---- views ----

    private static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown in a list, in order; it is laid out tall enough to bind all its rows. */
    private static List<String> texts(RecyclerView list) {
        // A 20000-pixel height makes the RecyclerView bind every row, not only the first
        // screenful; rows beyond that height would be left out.
        layout(list, 1080, 20000);
        List<String> out = new ArrayList<>();
        // Rows are walked depth-first in order, so a card with a name above a count yields the
        // name and then the count.
        collect(list, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out and the rest are trimmed, so a blank label adds nothing and
        // "Carol " counts as "Carol".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // ---- the stand-in server, directly ----

    private JsonObject profileOf(String token, String userId) throws Exception {
        // Reads the profile straight from the server with the given token, or with none when it is
        // null, so the assertions do not depend on what the screen has refreshed.
        return JsonParser.parseString(serverCall(token, "user/profile", "userId", userId)).getAsJsonObject();
    }

}
