/*
 * Drives the post report flow under Robolectric through the screens a user passes. reportFromMenu
 * opens a post detail screen, waits for its subject to render, opens the option popup and taps
 * Report, then returns the intent the app started. The caller builds the report screen from that
 * intent with open, and can build it again from the same intent for a second submission. submit
 * picks a category from the selector popup, types the reason and taps the button. shows and find
 * walk the view tree recursively to locate a text or a view type. The server is started once for
 * the class, and agreedInstall runs before each test.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hihonor.community.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Reporting a post from its menu (post detail → Report): a category and a reason go to the
 * stand-in server, which answers the first report, a repeated one and one after the session ended
 * differently; the page shows each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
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
        // Each test gets the Application from agreedInstall; the helpers use it for the shadow
        // that records popups and started activities.
        app = agreedInstall();
    }

    @Test
    public void reportsPost() throws Exception {
        signIn("carol-token", "1003");
        // All three submissions below reuse this one intent, so only the server's state changes
        // between them: first report, repeat report, then a report after logout.
        Intent reportIntent = reportFromMenu("5002", "How do I turn on dark mode?");

        Activity report = open(reportIntent);
        // Category 2 is a position in R.array.report_select_list; submit asserts that the label
        // shown matches that entry.
        submit(report, 2, "Advertising in every reply");
        await(() -> "Thank you. Your report has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report closes the screen; the two later outcomes are checked only by their
        // toast.
        assertTrue(report.isFinishing());

        Activity again = open(reportIntent);
        submit(again, 0, "Still there");
        await(() -> "You have already reported this".equals(ShadowToast.getTextOfLatestToast()));

        // Logs out through a direct server call rather than through the UI, so the next report is
        // sent after the session has ended.
        serverCall("carol-token", "user/logout");
        Activity expired = open(reportIntent);
        submit(expired, 1, "Once more");
        await(() -> "The report could not be sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void asksForReason() throws Exception {
        signIn("carol-token", "1003");
        Activity report = open(reportFromMenu("5001", "Welcome to the Phone 50 section"));
        // Taps submit with no category and no reason. The toast is read right after the click with
        // no await, so this expects the toast without a server round trip.
        report.findViewById(R.id.report_btn).performClick();
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's way there ----

    /** Opens the post and, once it shows, taps Report in its menu; returns the report page's intent. */
    private Intent reportFromMenu(String topicId, String subject) throws Exception {
        Intent intent = new Intent(app, PostDetailActivity.class).putExtra("KEY_POST_ID", topicId);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Waits until the subject text appears anywhere in the window, which shows the detail has
        // loaded, before the menu is opened.
        await(() -> shows(detail.getWindow().getDecorView(), subject));
        detail.findViewById(R.id.iv_option_navigationBar).performClick();
        // Runs pending main-thread work so the popup is shown and can be fetched as the latest
        // popup window.
        idle(10);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The Report entry is in the popup's content view, not in the activity, so it is looked up
        // there.
        popup.getContentView().findViewById(R.id.ll_report).performClick();
        idle(10);
        // Robolectric does not launch the report screen itself; the started intent is captured
        // here, and open builds the activity from it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private Activity open(Intent intent) {
        // setup drives create, start and resume, so the returned screen is visible and its views
        // can be clicked.
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    /** Picks the category at the position, types the reason and taps submit. */
    private void submit(Activity report, int category, String reason) {
        // Opening the selector shows a popup, and its list is located by type inside the popup's
        // content.
        report.findViewById(R.id.rl_report_select).performClick();
        idle(10);
        ViewGroup options = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ListView list = find(options, ListView.class);
        // performItemClick needs a row view, so getView builds one from the adapter at that
        // position. The position is also passed as the row id; for category 2 both are 2.
        list.performItemClick(list.getAdapter().getView(category, null, list), category, category);
        // Confirms the chosen label is copied into the selector text before the reason is typed.
        assertEquals(report.getResources().getStringArray(R.array.report_select_list)[category],
                ((TextView) report.findViewById(R.id.report_select_tv)).getText().toString());
        ((TextView) report.findViewById(R.id.rl_report_select_edit)).setText(reason);
        report.findViewById(R.id.report_btn).performClick();
    }

    /**
     * Depth-first search that returns true as soon as any TextView in the subtree has exactly this
     * text. contentEquals compares against spanned text without converting it. A leaf that does
     * not match gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first and pre-order: it returns the root itself if it matches, else the first matching
     * descendant, or null when the subtree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
