/*
 * Navigation bar for a post detail screen: it shows the post author's avatar, name, a follow
 * button and an options menu, and turns their taps into presenter calls or activity launches.
 * setData takes a TopicDetail, copies its author into authorInfo and userInfo, and derives
 * followState through updateFollowState, which setFollowState turns into the follow icon's
 * visibility and image. setState switches between the title row and the author slide row.
 * setFollowPresenter, setTopicPresenter and setData must all run before the user taps, because the
 * tap handlers dereference the presenters and userInfo without checks. Presenter results come back
 * through onFollowResult, showToast and hideLoading.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.request_bean.RequestReportBean;
import com.hihonor.community.forum.activity.ReportActivity;
import com.hihonor.community.forum.activity.SendNormalPostActivity;
import com.hihonor.community.forum.activity.SendPhotoPostActivity;
import com.hihonor.community.forum.activity.SendQuestionPostActivity;
import com.hihonor.community.forum.activity.SendVotingPostActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.LoadingDialog;
import com.hihonor.community.util.PopupBuilder;

import java.util.ArrayList;

import unnamed.TopicAuthor;
import unnamed.ClickGuard;
import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.LogUtil;
import unnamed.PostListPresenter2;
import unnamed.ThirdAccountManager;
import unnamed.UserInfo;

/**
 * Serves as the click listener for the option popup items and the delete dialog buttons; taps on
 * the bar's own icons arrive through onclick via the ButterKnife binding instead.
 */
public class PostDetailNavigationBarView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private Unbinder unbinder;
    private TopicDetail topicDetail;
    /**
     * Starts as an empty author so that setState and onFollowResult can read and write a follow
     * state before setData replaces it with the post's creator.
     */
    private TopicAuthor authorInfo = new TopicAuthor();
    /**
     * Stays null until setData receives a non-null detail; the follow, report, delete and avatar
     * paths read its user id.
     */
    private UserInfo userInfo;
    @BindView(R.id.navigationBar_back)
    ImageView iv_back;
    @BindView(R.id.iv_avatar)
    headImageView iv_avatar;
    @BindView(R.id.iv_follow)
    ImageView iv_follow;
    @BindView(R.id.iv_option_navigationBar)
    ImageView iv_option_navigationBar;
    private FollowActionPresenter followPresenter;
    /**
     * Starts false and is recomputed only in setData; updateOptionVisibility and setState(1) read
     * it.
     */
    private boolean showOption = false;
    protected LoadingDialog loadingDialog;
    /**
     * Stays -1 until the first setFollowState; updateFollowState writes 240 to 245 into it, and
     * isFollowing counts only values above 243 as following.
     */
    private int followState = -1;
    private PopupBuilder optionPopup;
    private GlobalDialog deleteDialog;
    @BindView(R.id.rl_Slide)
    RelativeLayout rl_Slide;
    @BindView(R.id.tv_Name)
    TextView tv_Name;
    @BindView(R.id.tv_SlideName)
    TextView tv_SlideName;
    private PostListPresenter2 topicPresenter;

    public PostDetailNavigationBarView(Context context) {
        super(context);
        init(context);
    }

    public PostDetailNavigationBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PostDetailNavigationBarView(
            Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Builds the confirmation dialog on the first call and reuses it afterwards; each call toggles
     * it, cancelling it when it is showing and centering it otherwise. Its cancel and continue
     * buttons are registered so their taps reach onClick on this view.
     */
    private void showDeleteDialog() {
        if (this.deleteDialog == null) {
            View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_modify_country, null);
            TextView messageView = (TextView) dialogView.findViewById(R.id.textView_dialog_modifyCountry);
            TextView deleteButton = (TextView) dialogView.findViewById(R.id.button_dialog_modifyCountry_continue);
            // The layout's continue button is restyled as the delete action, and the cancel and
            // continue buttons get the "no" and "Delete" labels below.
            deleteButton.setBackground(this.context.getResources().getDrawable(R.drawable.picture_download_delete));
            messageView.setTextSize(16.0f);
            GlobalDialog builder = new GlobalDialog(this.context, dialogView);
            builder.setClickListener(this);
            builder.addClickId(R.id.button_dialog_modifyCountry_cancel);
            builder.addClickId(R.id.button_dialog_modifyCountry_continue);
            builder.setText2(R.id.button_dialog_modifyCountry_cancel, this.context.getString(R.string.no));
            builder.setText2(R.id.button_dialog_modifyCountry_continue, this.context.getString(R.string.Delete));
            builder.setText2(R.id.textView_dialog_modifyCountry, this.context.getString(R.string.dialog_delete_post_content));
            builder.bindClickListeners();
            this.deleteDialog = builder;
        }
        if (this.deleteDialog.isShowing()) {
            this.deleteDialog.cancel();
        } else {
            this.deleteDialog.showAtCenter();
        }
    }

    /** Opens the editor matching the post type: "1" normal, "3" voting, "5" question, "17" photo. */
    private void editPost(String str) {
        Intent intent;
        // The initial value matches none of the four branches, so a type string that is not
        // recognised leaves intent null and no editor starts.
        char typeIndex = 65535;
        // Chooses the branch by String.hashCode, then confirms it with equals so that another
        // string with the same hash is not mistaken for a known type; for example "17" hashes to
        // 49*31+55 = 1574.
        switch (str.hashCode()) {
            case 49:
                if (str.equals("1")) {
                    typeIndex = 0;
                    break;
                }
                break;
            case 51:
                if (str.equals("3")) {
                    typeIndex = 1;
                    break;
                }
                break;
            case 53:
                if (str.equals("5")) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 1574:
                if (str.equals("17")) {
                    typeIndex = 3;
                    break;
                }
                break;
        }
        if (typeIndex == 0) {
            intent = new Intent(this.context, SendNormalPostActivity.class);
            intent.putExtra("title", getResources().getText(R.string.post));
            intent.putExtra("forumId", this.topicDetail.getForumId());
            intent.putExtra("categoryId", this.topicDetail.getCategoryId());
            intent.putExtra("tagsId", this.topicDetail.getSubForumId());
        } else if (typeIndex == 1) {
            intent = new Intent(this.context, SendVotingPostActivity.class);
            intent.putExtra("title", getResources().getText(R.string.post));
            intent.putExtra("forumId", this.topicDetail.getForumId());
            intent.putExtra("categoryId", this.topicDetail.getCategoryId());
            intent.putExtra("tagsId", this.topicDetail.getSubForumId());
        } else if (typeIndex == 2) {
            intent = new Intent(this.context, SendQuestionPostActivity.class);
            intent.putExtra("title", getResources().getText(R.string.qa));
            intent.putExtra("forumId", this.topicDetail.getForumId());
            intent.putExtra("categoryId", this.topicDetail.getCategoryId());
            intent.putExtra("tagsId", this.topicDetail.getSubForumId());
        } else if (typeIndex != 3) {
            intent = null;
        } else {
            intent = new Intent(this.context, SendPhotoPostActivity.class);
            intent.putExtra("tagsId", this.topicDetail.getSubForumId());
        }
        // Every editor receives the same edit extras: the current subject, the topic id and the
        // original type string. The cast requires the hosting context to be a BaseActivity, and
        // the activity is started for a result with request code 242.
        if (intent != null) {
            intent.putExtra("type", true);
            intent.putExtra("EnterContent", this.topicDetail.getTopicSubject());
            intent.putExtra("topicId", this.topicDetail.getTopicId());
            intent.putExtra("topicType", str);
            ((BaseActivity) this.context).startActivityForResult(intent, 242);
        }
    }

    /**
     * Inflates the bar layout with this view as its root, so the children become this view's
     * children, then binds the annotated fields; onDetachedFromWindow uses the stored unbinder.
     */
    private void init(
            Context context) {
        this.context = context;
        this.unbinder = ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.navigationbar_postdetail, this));
    }

    /**
     * Only states 244 and 245 count as following; onclick uses this to choose "C" over "F" for the
     * follow request.
     */
    private boolean isFollowing() {
        return this.followState > 243;
    }

    /**
     * Builds the popup on the first call and adds menu items from the roles at that moment. Admins
     * get all-top unless the type is "17"; admins and moderators get top and digest; admins,
     * moderators and the creator get delete, plus edit unless the type is "20"; anyone but the
     * creator gets report. For example, an admin who did not create a "17" post gets top, digest,
     * delete, edit and report. Because the popup is cached, later role changes do not alter these
     * items.
     */
    private void showOptionPopup() {
        if (this.optionPopup == null) {
            PopupBuilder popupBuilder = new PopupBuilder(this.context);
            popupBuilder.setLayoutRes(R.layout.popupwindow_post_detaile);
            popupBuilder.setOnClickListener2(this);
            popupBuilder.setSize(-2.0f, -2.0f);
            popupBuilder.setAlpha(0);
            popupBuilder.setAnchorView(this);
            popupBuilder.setGravity(8388613);
            this.optionPopup = popupBuilder;
            if (this.topicDetail.isAdmin() && !TextUtils.equals(this.topicDetail.getTopicType(), "17")) {
                this.optionPopup.addViewId(R.id.ll_all_top);
            }
            if (this.topicDetail.isAdmin() || this.topicDetail.isModerator()) {
                this.optionPopup.addViewId(R.id.ll_top);
                this.optionPopup.addViewId(R.id.ll_digest);
            }
            if (this.topicDetail.isAdmin() || this.topicDetail.isModerator() || this.topicDetail.isTopicCreater()) {
                this.optionPopup.addViewId(R.id.ll_delete);
                if (!TextUtils.equals(this.topicDetail.getTopicType(), "20")) {
                    this.optionPopup.addViewId(R.id.ll_edit);
                }
            }
            if (!this.topicDetail.isTopicCreater()) {
                this.optionPopup.addViewId(R.id.ll_report);
            }
            this.optionPopup.create();
        }
        // The labels are reset on every call, so each opening shows "un-" or set wording from
        // topicDetail's current isAllTop, isTop and isDigest values.
        if (this.topicDetail.isAdmin() && !TextUtils.equals(this.topicDetail.getTopicType(), "17")) {
            ((TextView) this.optionPopup.getContentView().findViewById(R.id.tv_all_top)).setText(this.topicDetail.isAllTop() ? getResources().getString(R.string.un_topic_all_top) : getResources().getString(R.string.topic_all_top));
        }
        if (this.topicDetail.isAdmin() || this.topicDetail.isModerator()) {
            TextView topView = (TextView) this.optionPopup.getContentView().findViewById(R.id.tv_top);
            TextView digestView = (TextView) this.optionPopup.getContentView().findViewById(R.id.tv_digest);
            topView.setText(this.topicDetail.isTop() ? getResources().getString(R.string.un_topic_top) : getResources().getString(R.string.topic_top));
            digestView.setText(this.topicDetail.isDigest() ? getResources().getString(R.string.un_topic_digest) : getResources().getString(R.string.topic_digest));
        }
        if (this.optionPopup.getPopupWindow().isShowing()) {
            this.optionPopup.dismiss();
        } else {
            this.optionPopup.show();
        }
    }

    private void updateOptionVisibility() {
        // Shows the option icon (0, VISIBLE) when showOption is set and removes it from layout (8,
        // GONE) otherwise.
        this.iv_option_navigationBar.setVisibility(this.showOption ? 0 : 8);
    }

    /**
     * Exceptions thrown by dismiss are swallowed, so calling this when the dialog is not showing
     * is harmless.
     */
    public void hideLoading() {
        if (getContext() != null) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Re-enables the follow icon that onclick disabled, whatever the outcome. Only a successful
     * response changes the state, and it is also written into authorInfo so that later setState
     * calls derive the same icon.
     */
    public void onFollowResult(FollowResponse followResponse) {
        hideLoading();
        this.iv_follow.setEnabled(true);
        this.iv_follow.setClickable(true);
        if (followResponse.isSuccess()) {
            updateFollowState(followResponse.getFollowState());
            this.authorInfo.setFollowState(followResponse.getFollowState());
        }
    }

    /**
     * Stores the state, then adjusts the follow icon. 240 also shows the title and hides the slide
     * row and the icon; 241 and 243 show the follow image; 242 hides the icon; 244 shows the
     * following image; 245 shows the follow_each image. Any other value is stored with no view
     * change.
     */
    public void setFollowState(int state) {
        this.followState = state;
        if (state == 240) {
            this.tv_Name.setVisibility(0);
            this.rl_Slide.setVisibility(8);
            this.iv_follow.setVisibility(8);
            this.iv_follow.setImageResource(R.drawable.following);
        } else if (state == 241 || state == 243) {
            this.iv_follow.setVisibility(0);
            this.iv_follow.setImageResource(R.drawable.follow);
        } else if (state == 242) {
            this.iv_follow.setVisibility(8);
            this.iv_follow.setImageResource(R.drawable.following);
        } else if (state == 244) {
            this.iv_follow.setVisibility(0);
            this.iv_follow.setImageResource(R.drawable.following);
        } else if (state == 245) {
            this.iv_follow.setVisibility(0);
            this.iv_follow.setImageResource(R.drawable.follow_each);
        }
    }

    /**
     * Creates the loading dialog once per view and reuses it; hideLoading dismisses the same
     * instance.
     */
    public void showLoading() {
        if (getContext() != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(getContext());
            }
            this.loadingDialog.showAtBottom();
        }
    }

    public void showToast(String str) {
        if (getContext() != null) {
            // Uses the application context and a duration of 0, which is Toast.LENGTH_SHORT.
            Toast.makeText(this.context.getApplicationContext(), str, 0).show();
        }
    }

    /**
     * Maps the author's follow string to a view state. An empty current user id or string gives
     * 241, a missing topicDetail gives 240, and the viewer's own post gives 242. Otherwise "0" or
     * "1" gives 243, "2" gives 244 and "3" gives 245. For example, "2" gives 244, which shows the
     * following icon and makes the next tap send "C". Other numbers leave the state unchanged, and
     * a string that is not numeric makes parseInt throw NumberFormatException.
     */
    public void updateFollowState(String str) {
        if (TextUtils.isEmpty(ThirdAccountManager.getInstance().getUserId()) || TextUtils.isEmpty(str)) {
            setFollowState(241);
            return;
        }
        TopicDetail detail = this.topicDetail;
        if (detail == null) {
            setFollowState(240);
        } else if (detail.isTopicCreater()) {
            setFollowState(242);
        } else {
            int parseInt = Integer.parseInt(str);
            if (parseInt == 0 || parseInt == 1) {
                setFollowState(243);
            } else if (parseInt == 2) {
                setFollowState(244);
            } else if (parseInt == 3) {
                setFollowState(245);
            }
        }
    }

    /**
     * Each moderation item shows the loading dialog, closes the popup and sends the negation of
     * the current flag, so one item toggles both ways.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_dialog_modifyCountry_cancel:
                this.deleteDialog.cancel();
                return;
            case R.id.button_dialog_modifyCountry_continue:
                // Sends the delete request with the current user's id and the author's id, then
                // closes the dialog without waiting for the result.
                this.topicPresenter.deletePost(ThirdAccountManager.getInstance().getUserId(), this.userInfo.getUserId());
                this.deleteDialog.cancel();
                return;
            case R.id.ll_all_top:
                showLoading();
                this.optionPopup.dismiss();
                this.topicPresenter.setAllTop(ThirdAccountManager.getInstance().getUserId(), !this.topicDetail.isAllTop());
                return;
            case R.id.ll_delete:
                this.optionPopup.dismiss();
                showDeleteDialog();
                return;
            case R.id.ll_digest:
                showLoading();
                this.optionPopup.dismiss();
                this.topicPresenter.setDigest(ThirdAccountManager.getInstance().getUserId(), !this.topicDetail.isDigest());
                return;
            case R.id.ll_edit:
                this.optionPopup.dismiss();
                // Editing needs the header content list that PostDetailHeaderContentView2 holds
                // statically to be non-empty and the topic type to be non-empty. A voting post
                // ("3") whose ballot status is "1" is not opened for editing.
                ArrayList<TopicContentItem> arrayList = PostDetailHeaderContentView2.staticContents;
                if (arrayList != null && arrayList.size() > 0 && (!TextUtils.isEmpty(this.topicDetail.getTopicType()) || !TextUtils.isEmpty(this.topicDetail.getTopicType()))) {
                    String topicType = this.topicDetail.getTopicType();
                    if (!TextUtils.equals("3", topicType) || this.topicDetail.getBallotInfo() == null || !TextUtils.equals("1", this.topicDetail.getBallotInfo().getStatus())) {
                        editPost(topicType);
                        return;
                    }
                    return;
                }
                return;
            case R.id.ll_report:
                this.optionPopup.dismiss();
                // The report request names the topic, its author as the reported user, the current
                // user and the forum, and opens ReportActivity with them.
                RequestReportBean requestReportBean = new RequestReportBean();
                requestReportBean.setTopicId(this.topicDetail.getTopicId());
                requestReportBean.setReportUserId(this.userInfo.getUserId());
                requestReportBean.setLoginUserId(ThirdAccountManager.getInstance().getUserId());
                requestReportBean.setForumId(this.topicDetail.getForumId());
                Context context = this.context;
                context.startActivity(ReportActivity.createIntent(context, requestReportBean));
                return;
            case R.id.ll_top:
                showLoading();
                this.optionPopup.dismiss();
                this.topicPresenter.setTop(ThirdAccountManager.getInstance().getUserId(), !this.topicDetail.isTop());
                return;
            default:
                return;
        }
    }

    /**
     * Unbinding clears every bound view field, so methods that touch those views must not run
     * after detach. The binding throws IllegalStateException if unbind is called a second time.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.unbinder.unbind();
        super.onDetachedFromWindow();
    }

    /**
     * Avatar, follow and option taps are handled here; the back icon is bound to this method too
     * but has no branch, so its tap does nothing here.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_follow, R.id.iv_option_navigationBar, R.id.navigationBar_back})
    public void onclick(View view) {
        int id = view.getId();
        if (id != R.id.iv_avatar) {
            if (id != R.id.iv_follow) {
                if (id == R.id.iv_option_navigationBar) {
                    showOptionPopup();
                }
            } else if (((BaseActivity) this.context).isLoggedIn()) {
                this.iv_follow.setEnabled(false);
                this.iv_follow.setClickable(false);
                showLoading();
                this.followPresenter.changeFollow(ThirdAccountManager.getInstance().getUserId(), this.userInfo.getUserId(), isFollowing() ? "C" : "F");
            } else {
                showToast(getResources().getString(R.string.jump_three_login));
                ((BaseActivity) this.context).goToLogin();
            }
        } else if (!ClickGuard.isClickAllowed()) {
        } else {
            if (this.topicDetail == null || TextUtils.isEmpty(this.userInfo.getUserId())) {
                LogUtil.error("PostDetailNavigationBarView", "cant get userId, cant jump to UserInfoActivity. There should be sth wrong with setData() param *bean*");
                return;
            }
            Intent intent = new Intent(getContext(), UserInfoNewActivity.class);
            intent.putExtra("userId", this.userInfo.getUserId());
            getContext().startActivity(intent);
        }
    }

    /**
     * A null detail only hides the option icon and keeps the previous author. Otherwise the
     * author's avatar, nickname and follow state are shown, and the sign badge appears only when
     * signFlag is exactly "Y".
     */
    public void setData(TopicDetail detail) {
        this.topicDetail = detail;
        if (detail == null) {
            this.iv_option_navigationBar.setVisibility(8);
            return;
        }
        this.authorInfo = detail.getCreateUser();
        UserInfo user = this.authorInfo.getUserInfo();
        this.userInfo = user;
        updateFollowState(this.authorInfo.getFollowState());
        this.iv_avatar.setHeadImagerView(this.userInfo.getHeadImage());
        if (TextUtils.isEmpty(this.userInfo.getSignFlag()) || !this.userInfo.getSignFlag().equals("Y")) {
            this.iv_avatar.setSignViewGone(true);
        } else {
            this.iv_avatar.setSignViewGone(false);
            this.iv_avatar.setSignImagerView(this.userInfo.getSignImage());
        }
        this.tv_Name.setText(getResources().getString(R.string.Details));
        this.tv_SlideName.setText(this.userInfo.getNickName());
        // Options are offered only to a logged-in user while the slide row is not visible, so the
        // result depends on whether setState or setFollowState ran first.
        this.showOption = !TextUtils.isEmpty(ThirdAccountManager.getInstance().getUserId()) && this.rl_Slide.getVisibility() != 0;
        updateOptionVisibility();
    }

    public void setFollowPresenter(FollowActionPresenter presenter) {
        this.followPresenter = presenter;
    }

    /**
     * Replaces the debouncing listener installed by the binding, so back taps then go only to the
     * given listener.
     */
    public void setRightListener(View.OnClickListener onClickListener) {
        this.iv_back.setOnClickListener(onClickListener);
    }

    /**
     * State 0 shows the author slide row and hides the title and options; state 1 shows the title
     * and restores the option icon from showOption. Both re-derive the follow icon from
     * authorInfo, and other values change nothing.
     */
    public void setState(int state) {
        if (state == 0) {
            this.tv_Name.setVisibility(8);
            this.iv_option_navigationBar.setVisibility(8);
            this.rl_Slide.setVisibility(0);
            updateFollowState(this.authorInfo.getFollowState());
        } else if (state == 1) {
            this.tv_Name.setVisibility(0);
            updateOptionVisibility();
            this.rl_Slide.setVisibility(8);
            updateFollowState(this.authorInfo.getFollowState());
        }
    }

    public void setTopicPresenter(PostListPresenter2 presenter) {
        this.topicPresenter = presenter;
    }
}
