/*
 * Shows one forum post with its header views above a paged comment list, and lets the user like,
 * comment, reply, delete, pin, report, adopt answers and attach pictures. onCreate and onNewIntent
 * read the post id and optional comment id from the intent, build the adapter with four header
 * views, then hand loading to a PostListPresenter2. That presenter's callbacks (onTopicInfo,
 * onCommentsLoaded, onCommentsLocated, onCommentSent and the rest) write results back into the
 * adapter and headers. The reply target lives in shared fields: commentPosition,
 * subCommentPosition, selectedComment, selectedSubComment and the three writing/replying flags.
 * Taps set these fields, and the send button and later presenter answers read them.
 * setInputPanelState moves the bottom area among hidden, action-bar, input, more-options, emoji
 * and keyboard states, and finish hands view, reply and like counts back to the caller.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.CommentAdapter;
import com.hihonor.community.adapter.PicFileAdapter;
import com.hihonor.community.bean.OptTypeBean;
import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.bean.PostBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.TopicSummary;
import com.hihonor.community.bean.request_bean.PostListRequest;
import com.hihonor.community.bean.request_bean.PostRequest;
import com.hihonor.community.bean.request_bean.RequestReportBean;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.OnPullRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.AtStringUtil;
import com.hihonor.community.util.EmojiManager;
import com.hihonor.community.util.KeyboardObserver;
import com.hihonor.community.util.PopupBuilder;
import com.hihonor.community.util.ShareUtil;
import com.hihonor.community.widget.BadgeView;
import com.hihonor.community.widget.CommentLoadMoreView;
import com.hihonor.community.widget.EmojiSelectView;
import com.hihonor.community.widget.MultiPostEditText;
import com.hihonor.community.widget.PostDetailHeaderContentView2;
import com.hihonor.community.widget.PostDetailHeaderGuessView;
import com.hihonor.community.widget.PostDetailHeaderTitleView;
import com.hihonor.community.widget.PostDetailHeaderVotingView;
import com.hihonor.community.widget.PostDetailNavigationBarView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseResponse;
import unnamed.ClickGuard;
import unnamed.CountryLocaleHelper;
import unnamed.DisplayUtils;
import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.LikeResult;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.NetworkUtil;
import unnamed.PickerLanguageFactory;
import unnamed.PostListPresenter2;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.SendCommentResult;
import unnamed.SubCommentResult;
import unnamed.ThirdAccountManager;
import unnamed.TopicDetailView;

/**
 * Marked with needLogin false; the like, comment, reply and write paths below test checkLogin
 * themselves before acting.
 */
@LoginRequired(needLogin = false)
public class PostDetailActivity extends PicObtainActivity1 implements TopicDetailView,
    ResultListener, View.OnClickListener, ResultCallback {

    private static final String TAG = "PostDetailActivity";

    /**
     * Extra keys written by the static getIntentFor* factories; hasPostId and hasCommentId read
     * the post and comment ids back.
     */
    private static final String KEY_POST_ID = "KEY_POST_ID";
    private static final String KEY_COMMENT_INDEX = "KEY_COMMENT_INDEX";
    private static final String KEY_COMMENT_ID = "KEY_COMMENT_ID";

    /**
     * Reply-count threshold for deleting a comment from its popup: at or below it the confirm
     * dialog opens, above it the replies are fetched first and the delete is sent from
     * onSubCommentsLoaded.
     */
    private static final int MAX_COMMENT = 3;

    /**
     * These views are injected by ButterKnife.bind in bindViews, so they stay null until onCreate
     * has set the content view and bound them.
     */
    @BindView(R.id.rv_nav_postdetail)
    PostDetailNavigationBarView navigationBar_postdetail;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swiperefresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview_post_comment)
    RecyclerView commentRecyclerView;
    @BindView(R.id.id_tv_bv)
    BadgeView bv_comment;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.id_tv_bv_2)
    BadgeView bv_like;
    /**
     * The input row uses a framework id rather than an app id, so the layout has to give that row
     * the id android:id/inputArea for this binding to resolve.
     */
    @BindView(android.R.id.inputArea)
    LinearLayout inputPanel;

    @BindView(R.id.panel)
    FrameLayout flPanel;

    @BindView(R.id.btn_plus)
    ImageView plusBtn;

    @BindView(R.id.editText_sendComment_comment)
    MultiPostEditText editText;

    @BindView(R.id.ll_click_panel)
    LinearLayout clickPanel;

    @BindView(R.id.imageView_sendComment_faceChange)
    ImageView imageViewFaceWordChange;

    @BindView(R.id.emoji_select_view)
    EmojiSelectView emojiSelectView;
    @BindView(R.id.btn_send)
    ImageView sendButon;
    @BindView(R.id.recyclerView_sendPost_pics)
    RecyclerView recyclerViewPics;
    @BindView(R.id.ll_moreOptions)
    LinearLayout moreOptionLL;

    /**
     * Set first thing in onCreate; dialogs, toasts and the dp conversion in the scroll listener
     * use it.
     */
    private Context activityContext;
    private Unbinder unbinder;
    private PostDetailHeaderTitleView titleView;
    private PostDetailHeaderContentView2 contentView;
    private PostDetailHeaderVotingView votingView;
    private PostDetailHeaderGuessView guessView;
    /**
     * Target comment id, taken from the intent or from the last sent comment. While it is
     * non-empty, loadComments asks the presenter to refresh around that comment instead of loading
     * the topic. onCommentsLocated clears it 400 ms after scrolling there.
     */
    private String commentId;
    private CommentAdapter commentAdapter;
    private PicFileAdapter picAdapter;
    // 是否在写文章
    private boolean isWritingPost = false;
    /**
     * Together with selectedComment and selectedSubComment these flags decide getSendType;
     * tv_write, btn_comment and a sub-comment tap each set exactly one of the three.
     */
    private boolean isReplyingComment = false;
    private boolean isReplyingSubComment = false;
    private LinearLayoutManager commentLayoutManager;
    /**
     * First visible adapter position seen by the previous onScrolled call; the values 1 and 0
     * select which header check runs on the next call.
     */
    private int scrollState;
    /**
     * Snapshot of the tapped reply target: its view, list position, height and window Y. The
     * keyboard listener reads it to scroll the target above the panel once the keyboard opens.
     */
    private View clickedView;
    private int clickedPosition;
    private int clickedViewHeight;
    // 子评论拉取完成后删除评论
    private boolean awaitingReplyDelete;
    // 评论的index
    private int commentIndex;
    // 评论列表评论的index
    private int commentPosition = -1;
    // 子评论在评论列表中的index
    private int subCommentPosition = -1;
    /**
     * Local copy of the reply total. setCommentCount pushes it to the badge, title and guess view;
     * onCommentSent increments it and onCommentDeleted reduces it.
     */
    private int commentCount = 0;
    private int clickedViewY;
    private int panelHeight;
    private int headerHeight;
    private boolean keyboardShown;
    /**
     * Index of the target comment inside the page returned to onCommentsLocated, or -1 when that
     * page does not contain it.
     */
    private int foundCommentIndex = 0;
    private PopupBuilder popupMenu;
    private String postId;
    private String postType;
    private TopicDetail postDetail;
    private PostBean selectedComment;
    private PostBean selectedSubComment;
    /**
     * Parallel lists with one entry per mention at the same index. onMentionRemoved removes both
     * entries by position, so they must always be changed together; clearInput empties both.
     * mentionUserNames holds the link strings that replaceAtSpans puts in place of the @ spans.
     */
    private List<Integer> mentionUserIds = new ArrayList();
    private List<String> mentionUserNames = new ArrayList();
    /**
     * Total replies from the topic info. onCommentSent asks for page replyCount / 10 + 1, so 23
     * replies gives page 3.
     */
    private int replyCount;
    private List<PostBean> commentList = new ArrayList<>();
    /**
     * True while the title's follow button is on screen or there are no headers; with the first
     * visible position it decides whether the fab is hidden.
     */
    private boolean atBottom = true;
    /**
     * Drops further comment-like taps while a request is in flight; onCommentLiked clears it.
     */
    private boolean praiseInProgress;
    private GlobalDialog deleteDialog;
    private GlobalDialog adoptDialog;
    /**
     * Lets onNewIntent call initListeners again without adding the keyboard and scroll listeners a
     * second time.
     */
    private boolean listenersAdded;
    /**
     * Set once a page came back with fewer than 10 items, meaning the loaded list reaches the last
     * comment; onSentCommentLoaded relies on it to decide where a new comment goes.
     */
    private boolean noMoreComments;
    /**
     * Read by the delete dialog's continue button. That dialog is built once, so its listener
     * reads the id from this field at click time instead of capturing it.
     */
    private String pendingDeleteId;
    private PostListPresenter2 topicPresenter;
    private FollowActionPresenter followPresenter;
    /**
     * Filled from the "requestCode" extra in finish; the value 3 selects the view and comment
     * count result.
     */
    private int requestCode;
    /**
     * Starts at -2 so it matches neither commentPosition nor subCommentPosition at their reset
     * value -1. onSentCommentLoaded sets it to the index of the comment it appended.
     */
    private int pendingPosition = -2;
    /**
     * Comment whose replies were requested in onResult; onSubCommentsLoaded attaches the fetched
     * replies to it and may delete it.
     */
    private PostBean pendingReplyComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        activityContext = this;
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ThirdAccountManager ta = ThirdAccountManager.getOrCreate(getApplicationContext());
        ta.getOpenId();
        ta.getUserId();
        ta.getUserAccountId();
        // Order matters: setContentView must come before binding so ButterKnife finds the views,
        // initPostDetail needs the bound views, and initListeners needs the adapters that
        // initPostDetail creates.
        bindViews();
        initPostDetail();

        // 设置监听
        initListeners();
    }

    /**
     * Toggles the adopt-answer confirmation. When the dialog is not showing, the chosen row's
     * position and post id go into an Intent kept as the dialog's data. The continue branch of
     * onClick reads postId from that Intent and sends adoptAnswer.
     */
    private void showAdoptAnswerDialog(int position, String id) {
        // adoptDialog is built only on first use and then reused as is.
        if (adoptDialog == null) {
            View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_modify_country, null);
            TextView vDialogTip = view.findViewById(R.id.textView_dialog_modifyCountry);
            vDialogTip.setTextSize(16);
            adoptDialog = new GlobalDialog(this, view);
            adoptDialog.setClickListener(this);
            adoptDialog.addClickId(R.id.button_dialog_modifyCountry_cancel);
            adoptDialog.addClickId(R.id.button_dialog_modifyCountry_continue);
            // A visibility value of 0 equals View.VISIBLE, so both buttons are shown.
            adoptDialog.setItemVisibility(R.id.button_dialog_modifyCountry_cancel, 0);
            adoptDialog.setItemVisibility(R.id.button_dialog_modifyCountry_continue, 0);
            adoptDialog.setText2(R.id.button_dialog_modifyCountry_cancel, getString(R.string.no));
            adoptDialog.setText2(R.id.button_dialog_modifyCountry_continue, getString(R.string.yes));
            adoptDialog.setText2(R.id.textView_dialog_modifyCountry, getString(R.string.confirm_adopt_answer));
            adoptDialog.bindClickListeners();
        }
        if (adoptDialog.isShowing()) {
            adoptDialog.cancel();
        } else {
            Intent intent;
            // Reuses the Intent already stored on the dialog, so each open overwrites the same
            // extras instead of allocating a new holder.
            if (adoptDialog.getData() == null || !(adoptDialog.getData() instanceof Intent)) {
                intent = new Intent();
                adoptDialog.setData(intent);
            } else {
                intent = (Intent) adoptDialog.getData();
            }
            intent.putExtra("position", position);
            intent.putExtra("postId", id);
            adoptDialog.showAtCenter();
        }
    }

    /**
     * Asks for confirmation before deleting a comment or sub comment. The id is stored before the
     * dialog is built, because the continue listener created on first use reads pendingDeleteId.
     * The presenter's answer arrives in onCommentDeleted, which uses the commentPosition and
     * subCommentPosition set by the tap.
     */
    private void showDeleteCommentDialog(Context context, String postId) {
        pendingDeleteId = postId;
        if (deleteDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_comment, null);
            View vDialog = view.findViewById(R.id.textView_dialog_deleteComment);
            TextView vPositiveButton = view.findViewById(R.id.button_dialog_deleteComment_continue);
            vPositiveButton.setBackground(context.getResources().getDrawable(R.drawable.picture_download_delete));
            TextView vDialogTip = (TextView) vDialog;
            vDialogTip.setTextSize(16);
            deleteDialog = new GlobalDialog(context, view);
            TextView vtipIgnore = view.findViewById(R.id.button_dialog_deleteComment_cancel);
            TextView vtipDownload = view.findViewById(R.id.button_dialog_deleteComment_continue);
            TextView vDialogText = view.findViewById(R.id.textView_dialog_deleteComment);
            vtipIgnore.setText(context.getString(R.string.no));
            vtipDownload.setText(context.getString(R.string.Delete));
            vDialogText.setText(context.getString(R.string.delete_comment));
            vtipIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.cancel();
                }
            });
            vtipDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the request is sent; the result, success or not,
                    // comes back through onCommentDeleted.
                    deleteDialog.cancel();
                    topicPresenter.deleteComment(ThirdAccountManager.getInstance().getOpenId(),
                        pendingDeleteId);
                }
            });
        }
        if (deleteDialog.isShowing()) {
            deleteDialog.cancel();
        } else {
            deleteDialog.showAtCenter();
        }
    }

    /**
     * Replaces each @ span in the input with its entry from mentionUserNames; buildPostHtml and
     * the send button build their payloads from this text.
     */
    private String getEditTextContent() {
        return AtStringUtil.getInstance()
            .replaceAtSpans(editText.getText(), mentionUserNames);
    }

    /**
     * Opens the screen at the top of a post; with no comment id, loadComments takes the loadTopic
     * path.
     */
    public static Intent getIntentForPost(Context context, String postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        return intent;
    }

    /**
     * Also carries a comment id, so loadComments refreshes around that comment and
     * onCommentsLocated scrolls to it.
     */
    public static Intent getIntentForComment(Context context, String postId,
                                             int commentIndex, String commentId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_COMMENT_INDEX, commentIndex);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        return intent;
    }

    /**
     * Same as the comment variant but without an index; only the post and comment ids drive
     * loading.
     */
    public static Intent getIntentForSubComment(Context context, String postId, String commentId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        return intent;
    }

    /**
     * Builds the body of a top-level comment: one paragraph with an img tag per attached picture,
     * using its server URL, followed by one paragraph with the text. Two pictures a and b with
     * text hi give "<p><img src='a'/></p><p><img src='b'/></p><p>hi</p>"; with no pictures and no
     * text the result is an empty string.
     */
    private String buildPostHtml() {
        String result = "";
        for (PicFileBean bean : picAdapter.getPicFiles()) {
            result += "<p><img src='" + bean.getServerUrl() + "'/></p>";
        }
        if (!TextUtils.isEmpty(getEditTextContent())) {
            result += "<p>" + getEditTextContent() + "</p>";
        }
        return result;
    }

    /**
     * Returns 1 for a reply to a comment, 2 for a reply to a sub comment and 3 otherwise. Because
     * the selections are checked too, it falls back to 3 when onSentCommentLoaded or onCommentSent
     * has nulled selectedComment, even if a reply flag is still set.
     */
    private int getSendType() {
        if (isReplyingComment && selectedComment != null) {
            return 1;
        } else if (isReplyingSubComment && selectedComment != null
            && selectedSubComment != null) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Sets up the screen from the current intent. Without a post id it shows the failure state and
     * stops. Otherwise it creates both presenters, the comment adapter with its headers, and the
     * picture strip, clears the headers with null data so nothing from a previous post remains,
     * and starts loadComments.
     */
    private void initPostDetail() {
        if (!hasPostId()) {
            // Same follow-state value that onLoadFailed applies to the navigation bar.
            navigationBar_postdetail.setFollowState(24 << 3);
            showToast(getString(R.string.no_postId));
            onLoadFailed();
            return;
        }
        // Called only to copy KEY_COMMENT_ID into commentId; loadComments later reads that field,
        // so the boolean result is not needed here.
        hasCommentId();
        LogUtil.debug(TAG, "topicId: " + postId);

        topicPresenter = new PostListPresenter2(this, this, postId);
        followPresenter = new FollowActionPresenter(this, this);
        navigationBar_postdetail.setTopicPresenter(topicPresenter);
        navigationBar_postdetail.setFollowPresenter(followPresenter);

        // Kept in a field because the keyboard listener and onSentCommentLoaded call
        // setStackFromEnd and scrollToPositionWithOffset on it directly.
        commentLayoutManager = new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setFocusable(false);
        commentRecyclerView.setLayoutManager(commentLayoutManager);

        // The adapter survives onNewIntent. Removing headers and footers first keeps the
        // addHeaderView calls below from stacking a second set.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, R.layout.itemview_postdetail_comment, null);
            commentAdapter.bindToRecyclerView(commentRecyclerView);
            // No item animator, so the frequent notifyDataSetChanged and item-changed calls redraw
            // rows in place without animations.
            commentRecyclerView.setItemAnimator(null);
            commentAdapter.setLoadMoreView(new CommentLoadMoreView());
        } else {
            commentAdapter.removeAllHeaderView();
            commentAdapter.removeAllFooterView();
        }
        commentAdapter.setReplyListener(this);

        picAdapter = new PicFileAdapter(this, new ArrayList<PicFileBean>(), null);
        recyclerViewPics.setLayoutManager(
            new WrapLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPics.setAdapter(picAdapter);

        editText.setTag(Integer.MAX_VALUE);
        emojiSelectView.setEditText(editText);
        // Headers are added in a fixed order: title, content, voting, guess. Data indexes are
        // shifted by getHeaderLayoutCount throughout, and the scroll listener treats header child
        // 0 as the title view.
        titleView = new PostDetailHeaderTitleView(this);
        titleView.setPresenter(followPresenter);
        commentAdapter.addHeaderView(titleView);
        contentView = new PostDetailHeaderContentView2(this);
        commentAdapter.addHeaderView(contentView);
        votingView = new PostDetailHeaderVotingView(this, topicPresenter, postId);
        votingView.setVisibility(View.GONE);
        votingView.setCheckLoginListener(new PostDetailHeaderVotingView.CheckLoginListener() {
            @Override
            public boolean checkLogin() {
                return PostDetailActivity.this.checkLogin();
            }
        });
        commentAdapter.addHeaderView(votingView);
        guessView = new PostDetailHeaderGuessView(this);
        commentAdapter.addHeaderView(guessView);
        // Keeps the headers visible together with the empty view when there are no comments.
        commentAdapter.setHeaderAndEmpty(true);
        // 初始化时关闭加载更多
        commentAdapter.setEnableLoadMore(false);
        // Once the list binds one of the first positions, the adapter calls onUpFetch. It marks
        // fetching so the call is not repeated, then asks for the previous page; onUpFetched
        // clears the flag.
        commentAdapter.setStartUpFetchPosition(2);
        commentAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                commentAdapter.setUpFetching(true);
                topicPresenter.loadPrevious();
            }
        });
        // Passing null to each header callback resets them; onTopicInfo(null) also sets postDetail
        // to null until the presenter answers.
        onTopicInfo(null);
        onTopicContent(null);
        updateVotingView(null);
        onRecommendLoaded(null);
        commentAdapter.setNewData(null);
        loadComments();
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * A comment counts as the user's own when the current open id equals the creator's user id;
     * without a signed-in user the open id is empty and the answer is false.
     */
    private boolean isOwnComment(PostBean comment) {
        if (TextUtils.isEmpty(ThirdAccountManager.getInstance().getOpenId())) {
            return false;
        }
        return ThirdAccountManager.getInstance().getOpenId()
            .equals(comment.getCreateUser().getUserId()) ? true : false;
    }

    /**
     * Shows the per-comment action menu. The popup is cached on the tapped view's tag, so its
     * items are chosen only on the first tap for that view. Later taps reuse it and can only hide
     * the choose-answer item once the answer is accepted. The extras Intent passed to setTag2 is
     * rebuilt on every tap, and onClick reads those extras from the tapped item's tag.
     */
    private void showCommentPopup(View view, int position, PostBean comment) {
        popupMenu = null;
        if (view.getTag() == null || !(view.getTag() instanceof PopupBuilder)) {
            popupMenu = new PopupBuilder(this);
            popupMenu.setLayoutRes(R.layout.popupwindow_post_detaile_selection);
            popupMenu.setAnchorView(view);
            popupMenu.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setAlpha(0);
            popupMenu.setOnClickListener2(this);
            popupMenu.setGravity(Gravity.END);
            // Delete appears when the comment grants it, and also for admins, moderators and the
            // comment's own author; report appears for anyone else's comment.
            if (comment.isDelPurviewAllowed()) {
                popupMenu.addViewId(R.id.tv_detele);
            }
            if (comment.isPossibleAdop() && !comment.isReplyAccept()) {
                popupMenu.addViewId(R.id.tv_chooseAnswer);
            }
            if (postDetail.isAdmin() || postDetail.isModerator()) {
                popupMenu.addViewId(R.id.tv_operationTop);
                popupMenu.addViewId(R.id.tv_detele);
                if (!isOwnComment(comment)) {
                    popupMenu.addViewId(R.id.tv_report);
                }
            } else {
                if (isOwnComment(comment)) {
                    popupMenu.addViewId(R.id.tv_detele);
                } else {
                    popupMenu.addViewId(R.id.tv_report);
                }
            }
            popupMenu.create();
            view.setTag(popupMenu);
        } else {
            popupMenu = (PopupBuilder) view.getTag();
            if (comment.isPossibleAdop() && comment.isReplyAccept()) {
                popupMenu.hideView(R.id.tv_chooseAnswer);
            }
        }
        // For admins and moderators the pin label is refreshed on every open, because the cached
        // popup outlives changes to the comment's top state.
        if (postDetail.isAdmin() || postDetail.isModerator()) {
            TextView tv = (TextView) popupMenu.getContentView().findViewById(R.id.tv_operationTop);
            tv.setText(comment.isTop()
                ? getResources().getString(R.string.post_un_top) : getResources().getString(R.string.post_top));
        }
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("postId", comment.getPostId());
        // getIsReplyAccept must hold an integer string; tv_chooseAnswer opens the adopt dialog
        // only when this extra is 0.
        intent.putExtra("IsReplyAccept", Integer.parseInt(comment.getIsReplyAccept()));
        intent.putExtra("targetUserId", comment.getCreateUser().getUserId());
        intent.putExtra("isTop", comment.isTop());
        popupMenu.setTag2(intent);
        // A second tap closes an open popup. Otherwise it opens below the anchor, or centered
        // above it when there is not enough room below for the panel's measured height.
        if (popupMenu.getPopupWindow().isShowing()) {
            popupMenu.dismiss();
        } else if (!popupMenu.hasSpaceBelow(flPanel.getMeasuredHeight())) {
            popupMenu.showCenteredAbove(view);
        } else {
            popupMenu.show();
        }
    }

    /**
     * Wires every interactive part of the screen. The keyboard and scroll listeners are added only
     * once, guarded by listenersAdded. The remaining listeners are set again on each call and
     * replace the earlier ones. When the post id is empty, only the pull-to-refresh listener and
     * an empty view are set up.
     */
    private void initListeners() {
        navigationBar_postdetail.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 下拉刷新控件的刷新事件监听
        swipeRefreshLayout.setHeaderView(createLoadingView());
        // A pull resets the end-of-list flag, because loadComments reloads from the first page or
        // around the target comment.
        swipeRefreshLayout.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                noMoreComments = false;
                setRefreshState(swipeRefreshLayout, true);
                loadComments();
            }
        });

        // Empty id: show one empty view, without replacing one already set, and skip all listeners
        // that need a loaded post.
        if (TextUtils.isEmpty(postId)) {
            if (commentAdapter != null && commentAdapter.getEmptyView() == null) {
                commentAdapter.setEmptyView(getEmptyView(163));
            }
            return;
        }

        // Routes the removal through onPicRemoved so the base activity sees it as well as the
        // strip.
        picAdapter.setDeleteListener(new PicFileAdapter.OnPicDeleteListener() {
            @Override
            public void onDelete(int position) {
                onPicRemoved(picAdapter.getPicFiles().get(position));
            }
        });

        picAdapter.setItemClickListener(new PicFileAdapter.OnPicItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Collects the source media of every attached picture, in strip order, so the
                // preview opens at the tapped position within the full set.
                List<LocalMedia> paths = new ArrayList<>();
                for (int i = 0; i < picAdapter.getPicFiles().size(); i++) {
                    paths.add(picAdapter.getPicFiles().get(i).getSourceFile());
                }
                f0 picker = g0.a(PostDetailActivity.this)
                    .l(R.style.picture_default_style);
                picker.j(true);
                picker.o(PickerLanguageFactory.getLanguage());
                picker.s(position, paths);
            }
        });

        // Handles taps inside a top-level comment row, where position is the data index.
        // commentPosition and selectedComment are stored before branching, so later like, delete,
        // pin and adopt callbacks all act on this row.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PostBean postBean = commentAdapter.getItem(position);
                commentPosition = position;
                selectedComment = commentAdapter.getItem(position);
                if (view.getId() == R.id.btn_comment) {
                    if (!checkLogin()) {
                        showToast(getResources().getString(R.string.jump_three_login));
                        return;
                    }
                    // 回复评论
                    clickedView = view;
                    clickedPosition = position;
                    // Records the panel height and the tapped view's window Y and height; the
                    // keyboard listener compares them with the panel's position once the keyboard
                    // is up.
                    panelHeight = flPanel.getMeasuredHeight();

                    int[] location = new int[2];
                    clickedViewHeight = view.getMeasuredHeight();
                    view.getLocationInWindow(location);
                    clickedViewY = location[1];

                    // State 1 with hasTopic true shows the input row with the keyboard hidden. It
                    // also hides the plus button, the emoji toggle, the picture strip and the
                    // more-options row, so replies are text only. toggleSoftInput below then opens
                    // the keyboard.
                    setInputPanelState(1, true);
                    isWritingPost = false;
                    isReplyingComment = true;
                    isReplyingSubComment = false;
                    commentIndex = position;

                    editText.setHint(String.format(getString(R.string.subcomment_hint),
                        postBean.getCreateUser().getUserName()));
                    editText.setText("");
                    editText.requestFocus();

                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if (view.getId() == R.id.imageView_post_personImg) {
                    // 跳转用户信息页面
                    if (!ClickGuard.isClickAllowed()) {
                        return;
                    }
                    if (postBean == null || TextUtils.isEmpty(postBean.getCreateUser().getUserId())) {
                        LogUtil.warn(TAG, "用户为空，无法跳转， 网络获取的数据有问题！");
                        return;
                    }
                    Intent intent = new Intent(PostDetailActivity.this, UserInfoNewActivity.class);
                    intent.putExtra("userId", postBean.getCreateUser().getUserId());
                    startActivity(intent);
                } else if (view.getId() == R.id.ll_praise) {
                    // 赞
                    LogUtil.info(TAG, "点赞评论");
                    // 判断是否登录
                    if (!checkLogin()) {
                        showToast(getResources().getString(R.string.jump_three_login));
                        return;
                    }
                    // Optimistic like: the row's isVote is flipped before the request and
                    // onCommentLiked flips it back if the response is null. The value sent is "0"
                    // when the comment was liked and "1" when it was not. Taps while a request is
                    // pending are ignored.
                    boolean isPraise = postBean.isVote();
                    if (!praiseInProgress) {
                        praiseInProgress = true;
                        if (isPraise) {
                            postBean.setIsVote("0");
                        } else {
                            postBean.setIsVote("1");
                        }

                        topicPresenter.praiseComment(ThirdAccountManager.getInstance().getOpenId(),
                            postBean.getPostId(), isPraise ? "0" : "1");
                    }
                } else if (view.getId() == R.id.iv_nav_other) {
                    // 底下的修改删除弹窗
                    showCommentPopup(view, position, postBean);
                }
            }
        });

        // Handles taps on a reply under a comment. position indexes the parent's reply list. The
        // parent's data index is the adapter's selected position minus the header count; with 4
        // headers and selected position 6, that is index 2.
        commentAdapter.setChildClickListener(new CommentAdapter.OnSubCommentClickListener() {
            @Override
            public void onSubCommentClick(PostBean comment, int position, View view) {
                subCommentPosition = position;
                commentPosition = commentAdapter.getSelectedPosition() - commentAdapter.getHeaderLayoutCount();
                if (view.getId() == R.id.subcomment) {
                    clickedView = view;
                    clickedPosition = position;
                    panelHeight = flPanel.getMeasuredHeight();

                    int[] location = new int[2];
                    clickedViewHeight = view.getMeasuredHeight();
                    view.getLocationInWindow(location);
                    clickedViewY = location[1];

                    setInputPanelState(1, true);
                    isWritingPost = false;
                    isReplyingComment = false;
                    isReplyingSubComment = true;
                    commentIndex = commentAdapter.getSelectedPosition() - commentAdapter.getHeaderLayoutCount();
                    selectedComment = commentAdapter.getItem(commentIndex);
                    selectedSubComment = comment;
                    editText.setHint(String.format(getString(R.string.subcomment_hint),
                        comment.getCreateUser().getUserName()));
                    editText.setText("");
                    editText.requestFocus();

                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if (view.getId() == R.id.iv_sub_comment_delete) {
                    // subCommentPosition stays set here, so onCommentDeleted marks only this reply
                    // as removed and subtracts one from the count.
                    showDeleteCommentDialog(activityContext, comment.getPostId());
                }
            }
        });

        // Once the keyboard is up and the panel is shown, dis is the panel's top minus the bottom
        // of the tapped view. A negative value means the view is covered: with panel top 1200,
        // view Y 1150 and height 100, dis is -50. A reply then scrolls the list 50 px. A comment
        // row is repositioned by adapter position, its data index plus the header count, with
        // stack-from-end turned on only around that call. clickedView is cleared after a scroll so
        // later keyboard events do not scroll again.
        KeyboardObserver.KeyboardListener keyboardListener = new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                if (visible) {
                    if (flPanel.isShown() && clickedView != null) {
                        int[] location = new int[2];
                        flPanel.getLocationInWindow(location);
                        int dis = (location[1] - clickedViewY) - clickedViewHeight;
                        if (dis < 0) {
                            if (clickedView.getId() == R.id.subcomment) {
                                commentRecyclerView.smoothScrollBy(0, -dis);
                            } else {
                                commentLayoutManager.setStackFromEnd(true);
                                commentLayoutManager.scrollToPositionWithOffset(clickedPosition
                                    + commentAdapter.getHeaderLayoutCount(), Integer.MIN_VALUE);
                                commentLayoutManager.setStackFromEnd(false);
                            }
                            clickedView = null;
                        }
                    }
                }
                // The fab is hidden while the keyboard is up; the scroll listener reads
                // keyboardShown for the same decision.
                keyboardShown = visible;
                if (visible) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        };
        if (!listenersAdded) {
            KeyboardObserver.addKeyboardListener(this, keyboardListener);
        }

        // Load-more requests go to the presenter, which answers in onMoreCommentsLoaded.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                topicPresenter.loadMore();
            }
        }, commentRecyclerView);

        // Each inserted mention appends its user id and a link built from the name, the id and the
        // URL country name of the current country. Removal by position deletes the matching
        // entries from both lists.
        editText.setDataLister(new MultiPostEditText.MentionListener() {
            @Override
            public void onMentionInserted(String name, int userId, String type) {
                mentionUserIds.add(userId);
                mentionUserNames.add(AtStringUtil.getInstance()
                    .buildAtLink(name, userId,
                        CountryLocaleHelper.findCountry(PostDetailActivity.this,
                            CountryLocaleHelper.getCountryCode(PostDetailActivity.this))
                            .getUrlCountryName()));
            }

            @Override
            public void onMentionRemoved(int position) {
                mentionUserIds.remove(position);
                mentionUserNames.remove(position);
            }
        });

        // 滑动列表时，如果键盘显示，则隐藏键盘根布局
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    && inputPanel.getVisibility() == View.VISIBLE) {
                    setInputPanelState(1, null);
                }
            }

            // With no headers the bar is set to state 1. Otherwise, a move from first-visible
            // position 1 to 0 sets state 0, and when the previous first-visible position was 0,
            // the follow button's visibility decides between 1 and 0. The fab is hidden near the
            // top while the follow button shows, and whenever the keyboard is up.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 状态判断，是否在顶部
                if (commentAdapter.getHeaderLayout().getChildCount() <= 0) {
                    navigationBar_postdetail.setState(1);
                    atBottom = true;
                    return;
                } else {
                    int totalHeitgt = commentAdapter.getHeaderLayout().getHeight();
                    int head = commentAdapter.getHeaderLayout().getChildAt(0)
                        .getHeight();
                    int shadow = DisplayUtils.dp2px(activityContext, 24);
                    if (scrollState == 1
                        && commentLayoutManager.findFirstVisibleItemPosition() == 0) {
                        headerHeight = totalHeitgt;
                        navigationBar_postdetail.setState(0);
                        atBottom = false;
                    } else if (scrollState == 0) {
                        Rect rect = new Rect();
                        ViewGroup vg = commentRecyclerView;
                        if (vg != null) {
                            vg.getHitRect(rect);
                        }

                        if (titleView.getFollowButton().getLocalVisibleRect(rect)) {
                            navigationBar_postdetail.setState(1);
                            atBottom = true;
                        } else {
                            navigationBar_postdetail.setState(0);
                            atBottom = false;
                        }
                    }
                }
                // Stored for the next call, so the checks above compare against where the list was
                // one scroll event earlier.
                scrollState = (commentLayoutManager).findFirstVisibleItemPosition();

                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if ((mLayoutManager.findFirstVisibleItemPosition() <= 0 && atBottom) || keyboardShown) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        };
        if (!listenersAdded) {
            commentRecyclerView.addOnScrollListener(scrollListener);
        }
        listenersAdded = true;

        // The down and up values persist across events, and the check below runs after every
        // event. An up closer than 4 px to the down point, or within 1000 ms of it, switches to
        // the keyboard state; for example, down at x 100 and up at x 102 differ by 2. It returns
        // false so the EditText still handles the touch itself.
        editText.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;
            float upX = 0;
            long actionUp = 0;
            long actionDown = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        actionDown = event.getEventTime();
                        editText.requestFocus();
                        LogUtil.info("editTextClick:", "actionDown:" + downX);
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        LogUtil.info("editTextClick:", "actionUp:" + upX);
                        actionUp = event.getEventTime();
                        break;
                    default:
                        break;
                }
                if (Math.abs(upX - downX) < 4) {
                    setInputPanelState(4, null);
                } else if (actionUp > actionDown && actionUp - actionDown < 1000) {
                    setInputPanelState(4, null);
                }
                return false;
            }
        });

        // Acts only on ACTION_UP and consumes it. The picker opens only while fewer than 9
        // pictures are attached; at 9 a toast with the limit is shown.
        findViewById(R.id.ll_sendPost_pic).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (picAdapter.getPicFiles().size() >= 9) {
                            showToast(String.format(getString(R.string.at_most_9_pics), 9));
                        } else {
                            openPicker(true, picAdapter.getPicFiles());
                        }
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        return false;
                    default:
                        return false;
                }
            }
        });
        // Same 9-picture limit as the gallery button, but opens the camera.
        findViewById(R.id.ll_sendPost_camera).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (picAdapter.getPicFiles().size() >= 9) {
                            showToast(String.format(getString(R.string.at_most_9_pics), 9));
                        } else {
                            openCamera(true, picAdapter.getPicFiles());
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    // panelState: -1 全部隐藏, 0 仅显示底部操作栏, 1 输入栏并收起键盘, 2 更多选项, 3 表情, 4 键盘
    private void setInputPanelState(int panelState, Boolean hasTopic) {
        // Callbacks from the network and delayed posts can arrive after destruction, when the
        // bound views are unbound; the method does nothing then.
        if (isDestroyed()) {
            LogUtil.warn(TAG, "activity is destroyed , return");
            return;
        }
        switch (panelState) {
            case 4:
                inputPanel.setVisibility(View.VISIBLE);
                clickPanel.setVisibility(View.GONE);
                emojiSelectView.setVisibility(View.GONE);
                imageViewFaceWordChange.setSelected(false);
                // State 4: input row and keyboard shown, emoji grid hidden. A non-null hasTopic
                // sets the extra controls the same way state 1 does, with true hiding them for
                // reply mode.
                showSoftInput2(editText);
                if (hasTopic != null) {
                    plusBtn.setVisibility(hasTopic ? View.GONE : View.VISIBLE);
                    imageViewFaceWordChange.setVisibility(hasTopic ? View.GONE : View.VISIBLE);
                    recyclerViewPics.setVisibility(
                        picAdapter.getPicFiles().size() == 0 || hasTopic
                            ? View.GONE : View.VISIBLE);
                    if (hasTopic) {
                        moreOptionLL.setVisibility(View.GONE);
                        plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                    }

                }
                break;
            // State -1 hides the input row, the action bar and the emoji grid; onLoadFailed and
            // onTopicContent(null) use it.
            case -1:
                inputPanel.setVisibility(View.GONE);
                clickPanel.setVisibility(View.GONE);
                emojiSelectView.setVisibility(View.GONE);
                break;
            case 3:
                inputPanel.setVisibility(View.VISIBLE);
                clickPanel.setVisibility(View.GONE);
                moreOptionLL.setVisibility(View.GONE);
                plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                imageViewFaceWordChange.setSelected(true);
                hideKeyboard(editText.getWindowToken());
                // The emoji grid appears 100 ms after the keyboard is asked to hide, so the two do
                // not fill the bottom of the screen at once.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiSelectView.setVisibility(View.VISIBLE);
                    }
                }, 100);
                plusBtn.setVisibility(View.VISIBLE);
                imageViewFaceWordChange.setVisibility(View.VISIBLE);
                break;
            case 2:
                plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                inputPanel.setVisibility(View.VISIBLE);
                clickPanel.setVisibility(View.GONE);
                emojiSelectView.setVisibility(View.GONE);
                // The icon is picked from the old visibility before the row is flipped, so
                // ic_pick_up shows while the options are open and ic_add once they close.
                if (moreOptionLL.getVisibility() == View.VISIBLE) {
                    plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                } else {
                    plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_pick_up));
                }
                moreOptionLL.setVisibility(moreOptionLL.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
                imageViewFaceWordChange.setSelected(false);
                plusBtn.setVisibility(View.VISIBLE);
                imageViewFaceWordChange.setVisibility(View.VISIBLE);
                break;
            case 1:
                inputPanel.setVisibility(View.VISIBLE);
                clickPanel.setVisibility(View.GONE);
                emojiSelectView.setVisibility(View.GONE);
                imageViewFaceWordChange.setSelected(false);
                hideKeyboard(editText.getWindowToken());
                // Null leaves the extra controls untouched, as the scroll listener needs. true
                // hides them for replies, and false restores them while keeping the current
                // more-options visibility and matching the plus icon to it.
                if (hasTopic != null) {
                    plusBtn.setVisibility(hasTopic ? View.GONE : View.VISIBLE);
                    imageViewFaceWordChange.setVisibility(hasTopic ? View.GONE : View.VISIBLE);
                    recyclerViewPics.setVisibility(
                        picAdapter.getPicFiles().size() == 0 || hasTopic
                            ? View.GONE : View.VISIBLE);
                    moreOptionLL.setVisibility(hasTopic
                        ? View.GONE : moreOptionLL.getVisibility());
                    if (moreOptionLL.getVisibility() == View.VISIBLE) {
                        plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_pick_up));
                    } else {
                        plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                    }
                }
                break;
            // State 0 shows only the bottom action bar and resets the more-options row and both
            // toggles, so the next open starts collapsed.
            case 0:
                inputPanel.setVisibility(View.GONE);
                clickPanel.setVisibility(View.VISIBLE);
                emojiSelectView.setVisibility(View.GONE);
                moreOptionLL.setVisibility(View.GONE);
                plusBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                imageViewFaceWordChange.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Writes one value to every place that shows the reply count; guessView is checked because
     * headers may not exist yet.
     */
    private void setCommentCount(int count) {
        commentCount = count;
        String countText = String.valueOf(count);
        if (guessView != null) {
            guessView.setitemSize(countText);
        }
        bv_comment.setBadgeCount(count);
        titleView.setCommentCount(countText);
    }

    /**
     * countText must be an integer string, since it is parsed before going to the like badge.
     */
    private void setLikeCount(String countText) {
        int count = Integer.parseInt(countText);
        bv_like.setBadgeCount(count);
    }

    @Override
    public void onResult(PostListRequest request, PostBean bean) {
        if (request != null) {
            request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
            topicPresenter.loadSubComments(request);
            pendingReplyComment = bean;
        }
    }

    @Override
    public void onBallotResult(BaseResponse response) {
        if (response != null) {
            showToast("ballot success");
        } else {
            showToast("ballot failed");
        }
    }

    @Override
    public void onCommentsLoaded(List<PostBean> postList, int count) {
        dismissLoadingDialog();
        if (postList == null || postList.size() == 0) {
            commentAdapter.setNewData(null);
            commentAdapter.setEnableLoadMore(false);
        } else {
            setCommentCount(count);
            if (commentList.size() > 0) {
                commentList.clear();
            }
            commentList.addAll(postList);
            commentAdapter.setNewData(commentList);
            commentAdapter.setEnableLoadMore(true);
            if (postList.size() < 10) {
                commentAdapter.loadMoreEnd();
                noMoreComments = true;
                commentAdapter.setEnableLoadMore(false);
            } else {
                noMoreComments = false;
            }
        }
    }

    @Override
    public void onCommentsLocated(List<PostBean> commentList, int count, String commentId) {
        dismissLoadingDialog();
        commentAdapter.setNewData(commentList);
        setCommentCount(count);
        if (commentList == null || commentList.size() == 0) {
            commentAdapter.setUpFetchEnable(false);
            commentAdapter.setUpFetching(false);
            return;
        }
        if (commentList.size() < 10) {
            commentAdapter.loadMoreEnd();
            noMoreComments = true;
            commentAdapter.setEnableLoadMore(false);
        }
        foundCommentIndex = -1;
        // Null is turned into an empty string so the equals check against each comment's post id
        // below can run.
        this.commentId = TextUtils.isEmpty(commentId) ? "" : commentId;
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getPostId().equals(this.commentId)) {
                foundCommentIndex = i;
                break;
            }
        }
        int restComment = commentAdapter.getHeaderLayoutCount();
        if (foundCommentIndex >= 0 && foundCommentIndex < commentList.size()) {
            LogUtil.warn(TAG, "头部偏移:" + restComment + "\t" + "评论偏移数:"
                + foundCommentIndex);
            commentRecyclerView.smoothScrollToPosition(restComment + foundCommentIndex);
        } else {
            foundCommentIndex = -1;
            LogUtil.warn(TAG, "评论偏移数: "
                + " 找不到对应的子评论， 滚动到底");
            commentRecyclerView.smoothScrollToPosition(restComment + commentList.size() - 1);
        }
        if (!TextUtils.isEmpty(commentId)) {
            commentRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentAdapter.setEnableLoadMore(true);  // 支持加载
                    commentAdapter.setUpFetchEnable(true);
                    commentAdapter.setUpFetching(false);
                    PostDetailActivity.this.commentId = null;
                }
            }, 400);
        }
    }

    @Override
    public void onPostDeleted(boolean success) {
        // On success, EventBus subscribers get an OptTypeBean with this type string and the screen
        // closes. finish still returns its count extras because postDetail is set.
        if (success) {
            EventBus.getDefault().post(new OptTypeBean("DETELT"));
            Toast.makeText(activityContext, activityContext.getString(R.string.delete_post_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(activityContext, activityContext.getString(R.string.delete_post_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAllTopChanged(boolean success, boolean isTop) {
        navigationBar_postdetail.hideLoading();
        postDetail.setIsAllTop(isTop ? "1" : "0");
        onTopicInfo(postDetail);
        EventBus.getDefault().post(new OptTypeBean("ALLTOP"));
        Toast.makeText(activityContext, activityContext.getString(success
            ? R.string.pin_success : R.string.pin_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentSent(SendCommentResult result) {
        dismissLoadingDialog();
        clearInput();
        titleView.incrementCommentCount();
        setCommentCount(++commentCount);
        setInputPanelState(0, null);
        picAdapter.getPicFiles().clear();
        picAdapter.notifyDataSetChanged();

        commentAdapter.setEnableLoadMore(false);
        commentAdapter.setUpFetchEnable(false);
        commentAdapter.disableLoadMoreIfNotFullPage();
        if (!TextUtils.isEmpty(result.getCommentId())) {
            commentId = result.getCommentId();
            setRefreshState(swipeRefreshLayout, false);
            boolean targetCommentUpdated =
                pendingPosition == commentPosition || pendingPosition == subCommentPosition;
            if ((getSendType() == 3 || targetCommentUpdated) && (isWritingPost || isReplyingComment || isReplyingSubComment)
                && commentAdapter.getData().size() > 0 ) {
                topicPresenter.loadPage(replyCount / 10 + 1, commentId);
            } else {
                topicPresenter.refresh(commentId);
                selectedComment = selectedSubComment = null;
            }
        }
    }

    @Override
    public void openMain() {
        startActivity(new Intent(PostDetailActivity.this, MainActivity.class));
    }

    @Override
    public void onUpFetched(boolean success, List<PostBean> list) {
        commentAdapter.setUpFetching(false);
        if (!success) {
            commentAdapter.setUpFetchEnable(true);
            return;
        }

        if (list != null && list.size() != 0) {
            commentAdapter.addData(0, list);
            commentAdapter.setUpFetchEnable(true);
        } else {
            commentAdapter.setUpFetchEnable(false);
        }
    }

    @Override
    public void onRecommendLoaded(List<TopicSummary> topicList) {
        if ((postType != null && postType.equals("3"))
            || topicList == null) {
            // 投票帖不展示猜你想看
            guessView.setData(null);
        } else {
            guessView.setData(topicList);
        }
    }

    @Override
    public void onAnswerAdopted(boolean success) {
        if (success) {
            commentAdapter.getData().get(commentPosition).setIsReplyAccept("1");
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(FollowResponse response) {
        if (response != null) {
            navigationBar_postdetail.onFollowResult(response);
            if (response.isSuccess() && postDetail.getCreateUser() != null) {
                if (TextUtils.equals(postDetail.getCreateUser().getFollowState(), "1")) {
                    postDetail.getCreateUser().setFollowState("0");
                } else {
                    postDetail.getCreateUser().setFollowState("1");
                }
            }
            titleView.onFollowResult(response);
        }
    }

    @Override
    public void onReload() {
        loadComments();
    }

    /**
     * Mention lists are cleared with the text, so mention indexes start again at 0 for the next
     * message.
     */
    public void clearInput() {
        editText.setText("");
        mentionUserIds.clear();
        mentionUserNames.clear();
    }

    @Override
    public void onMoreCommentsLoaded(boolean success, List<PostBean> list) {
        if (!success) {
            commentAdapter.loadMoreFail();
            commentAdapter.setEnableLoadMore(true);
            return;
        }

        if (list != null && list.size() != 0) {
            if (list.size() < 10) {
                noMoreComments = true;
            } else {
                noMoreComments = false;
            }
            int lastPos = commentAdapter.getData().size() - 1;
            commentAdapter.addData(list);
            commentAdapter.refreshNotifyItemChanged(lastPos);
            commentAdapter.loadMoreComplete();
            commentAdapter.setEnableLoadMore(true);
        } else {
            commentAdapter.loadMoreEnd();
            noMoreComments = true;
            commentAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Reads the comment id extra into commentId; the field is left unchanged when there is no
     * intent.
     */
    public boolean hasCommentId() {
        Intent intent = getIntent();
        if (intent != null) {
            commentId = intent.getStringExtra(KEY_COMMENT_ID);
        }
        return !TextUtils.isEmpty(commentId);
    }

    @Override
    public void onPicRemoved(PicFileBean pic) {
        super.onPicRemoved(pic);
        picAdapter.getPicFiles().remove(pic);
        if (picAdapter.getPicFiles().size() == 0) {
            recyclerViewPics.setVisibility(View.GONE);
        }
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicInfo(TopicDetail postDetail) {
        titleView.setData(postDetail);
        navigationBar_postdetail.setData(postDetail);
        if (postDetail != null) {
            replyCount = postDetail.getTotalReplies();
            iv_like.setSelected(postDetail.isVote());
            setLikeCount(String.valueOf(postDetail.getTotalVotes()));
        }
        this.postDetail = postDetail;
        updateVotingView(postDetail);
    }

    @Override
    public void finish() {
        hasRequestCode();
        if (postDetail != null) {
            Intent intent = getIntent();
            if (requestCode == 3) {
                intent.putExtra("VIEW_NUM", postDetail.getTotalViews() + 1);
                intent.putExtra("COMMENT_NUM", postDetail.getTotalReplies());
                setResult(RESULT_OK, intent);
            } else {
                int itemPosition = intent.getIntExtra("itemPosition", -1);
                if (itemPosition >= 0) {
                    intent.putExtra("isVote", postDetail.getIsVote());
                    intent.putExtra("PRAISE_NUM", postDetail.getTotalVotes());
                    setResult(RESULT_OK, intent);
                }
            }
        }
        super.finish();
    }

    @Override
    public void onTopChanged(boolean success, boolean isTop) {
        navigationBar_postdetail.hideLoading();
        postDetail.setTopType(isTop ? "2" : "1");
        onTopicInfo(postDetail);
        EventBus.getDefault().post(new OptTypeBean("TOP"));
        Toast.makeText(activityContext, activityContext.getString(success
            ? R.string.pin_success : R.string.pin_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTopicLiked(LikeResult response) {
        if (response == null) {
            return;
        }

        if (response.isSuccess()) {
            postDetail.setIsVote(postDetail.isVote() ? "0" : "1");
            postDetail.setTotalVotes(response.getPraiseNum());
            onTopicInfo(postDetail);
            setLikeCount(response.getPraiseNum());
        }
    }

    @Override
    public void onLoadFailed() {
        hideRefreshing();
        if (commentAdapter != null) {
            commentAdapter.setEmptyView(getEmptyView(
                NetworkUtil.isConnected(this) ? 163 : 161));
            commentAdapter.setNewData(null);
            if (commentList.size() > 0) {
                commentList.clear();
            }
        }
        navigationBar_postdetail.setFollowState(24 << 3);
        setInputPanelState(-1, false);
    }

    /**
     * Only a missing extra counts as no post id here; an empty string passes and is caught by the
     * empty checks in initListeners and loadComments.
     */
    public boolean hasPostId() {
        Intent intent = getIntent();
        if (intent != null) {
            postId = intent.getStringExtra(KEY_POST_ID);
        }
        return postId != null;
    }

    @Override
    public void onSendFailed() {
        dismissLoadingDialog();
        clearInput();
    }

    @Override
    public void onCommentDeleted(boolean success) {
        dismissLoadingDialog();
        if (success) {
            PostBean comment = commentAdapter.getData().get(commentPosition);
            List<PostBean> subList = comment.getPosts();
            if (commentPosition > -1) {
                if (subCommentPosition > -1) {
                    subList.get(subCommentPosition).setStatus("0");
                    subCommentPosition = -1;
                    commentCount--;
                } else {
                    comment.setStatus("0");
                    int subAdvice = 0;
                    if (subList != null) {
                        for (PostBean subComment : subList) {
                            if (subComment.getStatus().equals("1")) {
                                subAdvice++;
                            }
                        }
                    }
                    commentCount = (commentCount - 1 - subAdvice);
                }
                postDetail.setTotalReplies("" + commentCount);
                commentPosition = -1;
                commentAdapter.notifyDataSetChanged();
                setCommentCount(commentCount);
            }
        }
    }

    @Override
    public void onPicObtained(PicFileBean pic, boolean addWatermark) {
        super.onPicObtained(pic, addWatermark);
        if (addWatermark) {
            recyclerViewPics.setVisibility(View.VISIBLE);
            picAdapter.getPicFiles().add(pic);
            picAdapter.notifyItemInserted(picAdapter.getItemCount() - 1);
        }
    }

    /**
     * A missing extra leaves 0, which finish treats as any code other than 3.
     */
    public boolean hasRequestCode() {
        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", 0);
        }
        return requestCode != 0 ? true : false;
    }

    @Override
    public void onDigestChanged(boolean success, boolean isDigest) {
        navigationBar_postdetail.hideLoading();
        postDetail.setIsDigest(isDigest ? "1" : "0");
        onTopicInfo(postDetail);
        EventBus.getDefault().post(new OptTypeBean("DIGEST"));
        Toast.makeText(activityContext, activityContext.getString(success
            ? R.string.pin_success : R.string.pin_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTopicContent(TopicDetail postDetail) {
        hideRefreshing();
        if (postDetail == null) {
            setInputPanelState(-1, false);
        } else {
            setInputPanelState(0, false);
        }
        contentView.setData(postDetail);
    }

    @Override
    public void onCommentTopChanged(boolean success, String isTop) {
        boolean top = !TextUtils.isEmpty(isTop) && TextUtils.equals(isTop, "1");
        commentAdapter.getData().get(commentPosition).setIsTop(top ? "1" : "0");
        commentAdapter.notifyDataSetChanged();
        Toast.makeText(activityContext, activityContext.getString(success
            ? R.string.pin_success : R.string.pin_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        LogUtil.info(TAG, "onActionModeStarted");
        super.onActionModeStarted(mode);

        int size = mode.getMenu().size();
        List<Integer> removeList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            LogUtil.info(TAG, mode.getMenu().getItem(i)
                .toString() + " " + mode.getMenu().getItem(i).getItemId());
            MenuItem item = mode.getMenu().getItem(i);
            String title = item.getTitle().toString();
            if (!(title.equals(getString(android.R.string.copy))
                || title.equals(getString(android.R.string.selectAll))
                || title.equals(getString(android.R.string.paste))
                || title.equals(getString(android.R.string.paste_as_plain_text)))) {
                removeList.add(item.getItemId());
            }
        }
        for (int id : removeList) {
            mode.getMenu().removeItem(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 242 && resultCode == 1) {
            setRefreshState(swipeRefreshLayout, true);
            topicPresenter.reload();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            int userId = data.getIntExtra("userId", 0);
            String nameNew = data.getStringExtra("userName");
            editText.insertMention(null, nameNew, userId);
            editText.getDataLister().onMentionInserted(nameNew, userId, "in");
            editText.requestFocus();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        if (inputPanel.getVisibility() == View.VISIBLE) {
            setInputPanelState(0, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_operationTop:
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                if (view.getTag() instanceof Intent) {
                    Intent intent = (Intent) view.getTag();
                    boolean istop = intent.getBooleanExtra("isTop", false);
                    // Sends the opposite of the row's current top state: "0" to unpin a pinned
                    // comment, "1" to pin.
                    topicPresenter.setCommentTop(
                        ThirdAccountManager.getInstance().getOpenId(),
                        intent.getStringExtra("postId"), istop ? "0" : "1");
                }
                break;
            case R.id.tv_report:
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                if (view.getTag() != null && view.getTag() instanceof Intent) {
                    Intent reportIntent = (Intent) view.getTag();
                    RequestReportBean reportBean = new RequestReportBean();
                    reportBean.setPostId(reportIntent.getStringExtra("postId"));
                    reportBean.setReportUserId(reportIntent.getStringExtra("targetUserId"));
                    reportBean.setLoginUserId(ThirdAccountManager.getInstance()
                        .getOpenId());
                    reportBean.setForumId(postDetail.getForumId());
                    reportBean.setTopicId(postDetail.getTopicId());
                    startActivity(ReportActivity.createIntent(this, reportBean));
                }
                break;
            case R.id.tv_detele:
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                if (view.getTag() != null && view.getTag() instanceof Intent) {
                    Intent intent = (Intent) view.getTag();
                    int positionselect = intent.getIntExtra("position", -1);
                    // Clearing subCommentPosition makes onCommentDeleted treat this as a top-level
                    // delete and subtract the comment's live replies as well.
                    subCommentPosition = -1;
                    PostBean comment = commentAdapter.getData().get(positionselect);
                    // getTotalReplies must be an integer string. Above MAX_COMMENT, all replies
                    // are fetched in one page sized to the total, for example 5 replies gives page
                    // 1 of size 5. onSubCommentsLoaded then counts the live ones and sends the
                    // delete with no confirmation dialog.
                    if (comment == null || Integer.parseInt(comment.getTotalReplies()) <= MAX_COMMENT) {
                        showDeleteCommentDialog(activityContext, intent.getStringExtra("postId"));
                    } else {
                        awaitingReplyDelete = true;
                        PostListRequest request = new PostListRequest();
                        request.setPostId(comment.getPostId());
                        request.setPageIndex("1");
                        request.setPageSize(comment.getTotalReplies());
                        request.setSortMethod("0");
                        onResult(request, comment);
                    }
                }
                break;
            case R.id.tv_chooseAnswer:
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                if (view.getTag() != null && view.getTag() instanceof Intent) {
                    Intent intent = (Intent) view.getTag();
                    int positionselect = intent.getIntExtra("position", -1);
                    int isReplyAccept = intent.getIntExtra("IsReplyAccept", -1);
                    // The adopt dialog opens only for a comment not yet adopted.
                    if (isReplyAccept == 0) {
                        showAdoptAnswerDialog(positionselect, intent.getStringExtra("postId"));
                    }
                }
                break;
            case R.id.button_dialog_modifyCountry_continue:
                adoptDialog.cancel();
                if (adoptDialog.getData() instanceof Intent) {
                    Intent intent = (Intent) adoptDialog.getData();
                    // The id comes from the dialog's stored Intent; onAnswerAdopted marks the row
                    // at commentPosition on success.
                    topicPresenter.adoptAnswer(
                        ThirdAccountManager.getInstance()
                            .getOpenId(), intent.getStringExtra("postId"));
                }
                break;
            case R.id.button_dialog_modifyCountry_cancel:
                adoptDialog.cancel();
                break;
            default:
                break;
        }
    }

    @OnClick
    public void onClickvoid(View v) {
        switch (v.getId()) {
            case R.id.rl_like:
                if (!checkLogin()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    return;
                }

                // Sends "0" to unlike when the post is liked and "1" otherwise; onTopicLiked
                // applies the result.
                if (!TextUtils.isEmpty(postId)) {
                    topicPresenter.praiseTopic(ThirdAccountManager.getInstance().getOpenId(),
                        postDetail.getTopicId(), postDetail.isVote() ? "0" : "1");
                }
                break;

            case R.id.tv_write:
                // Switches to top-level comment mode. Both positions are reset to -1 so
                // getSendType returns 3 and onCommentSent's pendingPosition match does not pick up
                // an old reply target.
                if (checkLogin() && !TextUtils.isEmpty(postId)) {
                    setInputPanelState(1, false);
                    isWritingPost = true;
                    isReplyingComment = false;
                    isReplyingSubComment = false;
                    commentPosition = -1;
                    subCommentPosition = -1;
                    editText.setHint(R.string.say_sth);
                    editText.requestFocus();
                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    showToast(getResources().getString(R.string.jump_three_login));
                }
                break;
            case R.id.rl_comment:
                // The first comment's adapter position equals the header count, because the four
                // headers come before it.
                commentRecyclerView.smoothScrollToPosition(commentAdapter.getHeaderLayoutCount());
                break;
            case R.id.rl_share:
                if (!TextUtils.isEmpty(postId) && postDetail != null) {
                    if (!TextUtils.isEmpty(postDetail.getTopicUrl())) {
                        ShareUtil.shareText(this,
                            String.format("%s\n%s", postDetail.getTopicSubject(), postDetail.getTopicUrl()));
                    }
                }
                break;
            case R.id.fab:
                fab.hide();
                commentRecyclerView.scrollToPosition(0);
                break;
            case R.id.imageView_sendComment_faceChange:
                // A selected toggle means the emoji grid is open, so the tap switches back to the
                // keyboard; otherwise it opens the grid.
                if (imageViewFaceWordChange.isSelected()) {
                    setInputPanelState(4, false);  // 显示软键盘
                } else {
                    setInputPanelState(3, false);  // 显示表情，隐藏软键盘
                }
                break;
            case R.id.btn_plus:
                // 更多选项
                setInputPanelState(2, false);
                emojiSelectView.setVisibility(View.GONE);
                imageViewFaceWordChange.setSelected(false);
                break;
            case R.id.btn_send:
                Log.d(TAG, "mMentionUserIds size : " + mentionUserIds.size());
                // A send is refused when the text is empty and pictures cannot go with it. That
                // covers both the case where the plus button is hidden for replies and the case
                // where nothing is attached, so a top-level comment with only a picture still goes
                // out.
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                String editContent = getEditTextContent();
                if (TextUtils.isEmpty(editContent) && (plusBtn.getVisibility() == View.GONE
                    || picAdapter.getPicFiles().size() == 0)) {
                    showToast(getString(R.string.cant_send_empty));
                    return;
                }
                showLoading();
                hideKeyboard(v.getWindowToken());

                // Types 1 and 2 send plain text with the parent comment's id, and type 2 adds the
                // replied user and reply ids. Type 3 sends the HTML body with pictures.
                switch (getSendType()) {
                    case 1:
                        PostRequest commentRequest = new PostRequest(
                            ThirdAccountManager.getInstance().getOpenId(),
                            postDetail.getTopicId(), selectedComment.getPostId(),
                            editContent, mentionUserIds);
                        topicPresenter.sendComment(commentRequest);
                        break;
                    case 2:
                        PostRequest subCommentRequest = new PostRequest(
                            ThirdAccountManager.getInstance().getOpenId(),
                            postDetail.getTopicId(), selectedComment.getPostId(),
                            editContent,
                            selectedSubComment.getCreateUser().getUserId(), selectedSubComment.getPostId(), mentionUserIds);
                        topicPresenter.sendComment(subCommentRequest);
                        break;
                    case 3:
                        String post = buildPostHtml();
                        PostRequest postRequest = new PostRequest(
                            ThirdAccountManager.getInstance().getOpenId(),
                            postDetail.getTopicId(), post, mentionUserIds);
                        topicPresenter.sendComment(postRequest);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views and releases both dialogs. EmojiManager is reset and the content
        // view's static field is cleared, because both are shared across instances rather than
        // owned by this screen.
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        if (unbinder != null) {
            unbinder.unbind();
        }
        // 清除缓存
        EmojiManager.reset();
        PostDetailHeaderContentView2.staticContents = null;

        if (deleteDialog != null) {
            deleteDialog.release();
        }
        if (adoptDialog != null) {
            adoptDialog.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState state) {
        if (state.getState() == 2) {
            ThirdAccountManager ta = ThirdAccountManager.getInstance();
            ta.getOpenId();
            ta.getUserId();
            ta.getUserAccountId();

            topicPresenter.loadTopic();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindViews();
        initPostDetail();
        initListeners();
    }

    @Override
    public void onCommentLiked(LikeResult result) {
        praiseInProgress = false;
        if (result != null) {
            String praiseNum = result.getPraiseNum();
            if (commentAdapter.getData().get(commentPosition).isVote()) {
                commentAdapter.getData().get(commentPosition).setTotalVotes(praiseNum);
                commentAdapter.getData().get(commentPosition).setIsVote("1");
            } else {
                commentAdapter.getData().get(commentPosition).setTotalVotes(praiseNum);
                commentAdapter.getData().get(commentPosition).setIsVote("0");
            }
            commentAdapter.refreshNotifyItemChanged(commentPosition, "1");
        } else {
            PostBean comment = commentAdapter.getData().get(commentPosition);
            comment.setIsVote(comment.isVote() ? "0" : "1");
            commentAdapter.refreshNotifyItemChanged(commentPosition, "1");
        }
    }

    /**
     * Also records postType for onRecommendLoaded. The ballot header is shown only for type "3"
     * posts that carry ballot info, and for other types it is hidden. A type-3 post without ballot
     * info leaves the view as it was.
     */
    public void updateVotingView(TopicDetail postDetail) {
        if (postDetail == null) {
            votingView.setData(null, false);
            votingView.setVisibility(View.GONE);
            return;
        }
        postType = postDetail.getTopicType();
        if (postType != null && postType.equals("3")) {
            if (postDetail.getBallotInfo() != null) {
                votingView.setVisibility(View.VISIBLE);
                votingView.setDataWithLastEdit(
                    postDetail.getBallotInfo(),
                    TextUtils.equals(postDetail.getBallotInfo().getIsBallot(), "1"),
                    postDetail.getEditTime());
            }
        } else {
            votingView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline or an empty post id ends in onLoadFailed. With a target comment, paging and up-fetch
     * stay off until onCommentsLocated, and the presenter refreshes around that comment. Otherwise
     * the refresh spinner is shown and the whole topic is loaded.
     */
    public void loadComments() {
        if (!NetworkUtil.isConnected(this)) {
            showToast(getString(R.string.net_error));
            onLoadFailed();
            return;
        }
        if (postId == null || postId.equals("")) {
            onLoadFailed();
        } else {
            if (!TextUtils.isEmpty(commentId)) {
                hideEmptyView();
                setRefreshState(swipeRefreshLayout, false);
                commentAdapter.setEnableLoadMore(false);  // 关闭加载，直到列表刷新结束
                commentAdapter.setUpFetchEnable(false);
                commentAdapter.disableLoadMoreIfNotFullPage();
                topicPresenter.refresh(commentId);
            } else {
                setRefreshState(swipeRefreshLayout, true);
                hideEmptyView();
                topicPresenter.loadTopic();
            }
        }
    }

    public void hideRefreshing() {
        setRefreshState(swipeRefreshLayout, false);
    }

    @Override
    public void onSentCommentLoaded(boolean success, List<PostBean> postList) {
        if (postList == null || !success) {
            return;
        }
        PostBean oldPost = commentAdapter.getData().get(commentAdapter.getData().size() - 1);
        PostBean newPost = postList.get(postList.size() - 1);
        if (pendingPosition == commentPosition || pendingPosition == subCommentPosition) {
            if (noMoreComments) {
                commentAdapter.getData().set(pendingPosition, newPost);
                commentAdapter.getData().set(commentAdapter.getData().size() - 1, newPost);
            } else {
                commentAdapter.getData().set(pendingPosition, newPost);
            }
        } else {
            commentAdapter.addData(newPost);
            if (!noMoreComments
                && (Integer.parseInt(oldPost.getStorey()) + 1) == Integer.parseInt(newPost.getStorey())) {
                noMoreComments = true;
                commentAdapter.loadMoreEnd();
                commentAdapter.setEnableLoadMore(false);
            }
            pendingPosition = commentAdapter.getData().size() - 1;
        }
        postDetail.setTotalReplies("" + (postDetail.getTotalReplies() + 1));
        commentAdapter.notifyDataSetChanged();
        if (getSendType() == 3) {
            commentLayoutManager.setStackFromEnd(true);
            int lastPosition = commentAdapter.getData().size();
            // For replies the scroll goes to the row after pendingPosition instead of the end of
            // the list.
            if (isReplyingSubComment || isReplyingComment) {
                lastPosition = pendingPosition + 1;
            }
            commentLayoutManager.scrollToPositionWithOffset(lastPosition, Integer.MIN_VALUE);
            commentAdapter.loadMoreComplete();
            commentAdapter.setEnableLoadMore(true);
            commentLayoutManager.setStackFromEnd(false);
        }
        selectedComment = selectedSubComment = null;
    }

    @Override
    public void onVoteResult(TopicDetail postDetail) {
        if (postDetail == null) {
            votingView.submitVote();
            return;
        }

        if (postDetail.getBallotInfo() != null) {
            votingView.setDataWithLastEdit(
                postDetail.getBallotInfo(),
                TextUtils.equals(postDetail.getBallotInfo().getIsBallot(), "1"),
                postDetail.getEditTime());
        }
    }

    @Override
    public void onSubCommentsLoaded(SubCommentResult subCommentList) {
        if (subCommentList == null) {
            return;
        }

        if (pendingReplyComment != null) {
            pendingReplyComment.setPosts(subCommentList.getSubComments());
        }

        if (awaitingReplyDelete && pendingReplyComment != null) {
            int advice = 0;
            for (int i = 0; i < subCommentList.getSubComments().size(); i++) {
                if (subCommentList.getSubComments().get(i).getStatus().equals("1")) {
                    advice++;
                }
            }
            pendingReplyComment.setTotalReplies("" + advice);
            awaitingReplyDelete = false;
            topicPresenter.deleteComment(ThirdAccountManager.getInstance().getOpenId(),
                pendingReplyComment.getPostId());
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }
}
