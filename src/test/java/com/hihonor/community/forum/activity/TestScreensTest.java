/*
 * Opens the comment, emoji and GIF test screens one at a time with a plain intent and checks what
 * each shows after setup. The comment screen's list, the emoji picker's first page and the GIF
 * image view are each measured, laid out or read directly, with no server or sign-in involved.
 */
package com.hihonor.community.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The three test screens, each opened by its intent, show what their code sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /**
     * Builds the screen from an intent aimed at its own class and runs it through setup, so
     * onCreate, onStart and onResume have run before anything is checked.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void commentScreenShowsTheSampleCommentAsOneParagraph() {
        CommentTestActivity activity = open(CommentTestActivity.class);
        View content = activity.findViewById(R.id.commentContentView);
        RecyclerView list = content.findViewById(R.id.recyclerview);
        // The width is exactly 1080 and the height UNSPECIFIED, so the list measures to the full
        // height of its items and every item gets a view at layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // Adjacent paragraphs are joined into one text item.
        assertEquals(1, list.getAdapter().getItemCount());
        // Item 0 is the only item, so it holds the joined text.
        TextView text = list.getChildAt(0).findViewById(R.id.text);
        assertTrue(text.getText().toString(), text.getText().toString()
                .matches("(?s)First paragraph\\n+Second paragraph\u200b"));
    }

    @Test
    public void emojiScreenDeleteKeyDeletesFromItsTextField() {
        EmojiTestActivity activity = open(EmojiTestActivity.class);
        EditText editText = activity.findViewById(R.id.edittext);
        editText.setText("ab");
        // The cursor goes after "ab", so the delete key has to remove the "b" before it.
        editText.setSelection(2);
        ViewPager pager = activity.findViewById(R.id.emoji_select_view).findViewById(R.id.viewpager);
        // The first page of the pager, which holds the first 20 emoji.
        RecyclerView page = pager.getChildAt(0).findViewById(R.id.recyclerview);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, page.getMeasuredHeight());

        // 44 emoji on pages of 20; the last cell of a page is the delete key.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(21, page.getAdapter().getItemCount());
        page.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.iv_emoji).performClick();
        // Runs the work the click posted to the main looper before the text is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("a", editText.getText().toString());
    }

    @Test
    public void gifScreenShowsTheRefreshGif() {
        TestActivity activity = open(TestActivity.class);
        // The screen puts the decoded GIF into its image view, which has none of its own.
        Drawable shown = ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // A non-null drawable with a positive intrinsic width shows that a decoded image with a
        // real size was set on the view.
        assertNotNull(shown);
        assertTrue(shown.getIntrinsicWidth() > 0);
    }
}
