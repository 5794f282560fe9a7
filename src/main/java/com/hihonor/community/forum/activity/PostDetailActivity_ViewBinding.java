/*
 * Looks up each view field of PostDetailActivity by id and attaches a tap listener to eight views,
 * then unbind clears both again. Each required lookup fails at once when an id is missing or the
 * view has another type, so the layout must hold every id used here. Several views (fab, the emoji
 * switch, plus and send) are both stored in a field and made clickable. After unbind the binding
 * is spent: a second call throws.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.BadgeView;
import com.hihonor.community.widget.EmojiSelectView;
import com.hihonor.community.widget.MultiPostEditText;
import com.hihonor.community.widget.PostDetailNavigationBarView;

/**
 * Binds the post detail screen's views and routes taps on like, write, comments, share, the FAB,
 * the emoji switch, the plus button and send to onClickvoid.
 */
public class PostDetailActivity_ViewBinding implements Unbinder {
    private PostDetailActivity target;
    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View[] clickViews;

    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        // The decor view contains the activity's content, so this constructor only works after
        // setContentView, or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
        this.target = target;
        target.navigationBar_postdetail = Utils.findRequiredViewAsType(source, R.id.rv_nav_postdetail,
            "field 'navigationBar_postdetail'", PostDetailNavigationBarView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh,
            "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_post_comment,
            "field 'commentRecyclerView'", RecyclerView.class);
        target.bv_comment = Utils.findRequiredViewAsType(source, R.id.id_tv_bv, "field 'bv_comment'", BadgeView.class);
        target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
        target.bv_like = Utils.findRequiredViewAsType(source, R.id.id_tv_bv_2, "field 'bv_like'", BadgeView.class);
        // android.R.id.inputArea is a platform id, not the app's R, so the layout must declare
        // this panel as @android:id/inputArea.
        target.inputPanel = Utils.findRequiredViewAsType(source, android.R.id.inputArea, "field 'inputPanel'",
            LinearLayout.class);
        target.flPanel = Utils.findRequiredViewAsType(source, R.id.panel, "field 'flPanel'", FrameLayout.class);
        target.plusBtn = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'plusBtn'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText_sendComment_comment,
            "field 'editText'", MultiPostEditText.class);
        target.clickPanel = Utils.findRequiredViewAsType(source, R.id.ll_click_panel, "field 'clickPanel'",
            LinearLayout.class);
        target.imageViewFaceWordChange = Utils.findRequiredViewAsType(source, R.id.imageView_sendComment_faceChange,
            "field 'imageViewFaceWordChange'", ImageView.class);
        target.emojiSelectView = Utils.findRequiredViewAsType(source, R.id.emoji_select_view,
            "field 'emojiSelectView'", EmojiSelectView.class);
        target.sendButon = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'sendButon'", ImageView.class);
        target.recyclerViewPics = Utils.findRequiredViewAsType(source, R.id.recyclerView_sendPost_pics,
            "field 'recyclerViewPics'", RecyclerView.class);
        target.moreOptionLL = Utils.findRequiredViewAsType(source, R.id.ll_moreOptions, "field 'moreOptionLL'",
            LinearLayout.class);

        // The order of these ids does not matter: all of them call the same onClickvoid, which
        // must tell taps apart by the view's id.
        int[] clickIds = {R.id.rl_like, R.id.tv_write, R.id.rl_comment, R.id.rl_share, R.id.fab,
            R.id.imageView_sendComment_faceChange, R.id.btn_plus, R.id.btn_send};
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            View view = Utils.findRequiredView(source, clickIds[i], "method 'onClickvoid'");
            clickViews[i] = view;
            // The debouncing listener ignores a tap that comes too soon after one it has just
            // passed on, so a double tap sends only one click.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // This uses the constructor's final parameter rather than this.target, but
                    // unbind removes these listeners, so no tap arrives after unbinding.
                    target.onClickvoid(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        PostDetailActivity target = this.target;
        // A null target means unbind already ran; failing loudly here keeps the fields from being
        // cleared twice unnoticed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops the activity first, so a nested or repeated unbind hits the guard
        // above.
        this.target = null;
        target.navigationBar_postdetail = null;
        target.fab = null;
        target.swipeRefreshLayout = null;
        target.commentRecyclerView = null;
        target.bv_comment = null;
        target.iv_like = null;
        target.bv_like = null;
        target.inputPanel = null;
        target.flPanel = null;
        target.plusBtn = null;
        target.editText = null;
        target.clickPanel = null;
        target.imageViewFaceWordChange = null;
        target.emojiSelectView = null;
        target.sendButon = null;
        target.recyclerViewPics = null;
        target.moreOptionLL = null;
        // clickViews is always filled by the constructor and is set to null only after this loop,
        // so it is never null here.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
