/*
 * Renders the header of a post detail screen: the title with badge icons, view, comment and like
 * counts, post time, and the author's avatar, name, group, posting device and follow button.
 * setData fills every view from a TopicDetail and ends by calling refreshFollowState, which turns
 * login state, ownership and the author's follow-state string into one of the codes
 * setFollowButtonState draws. A follow tap needs a presenter from setPresenter and the user id
 * captured in setData. The tap disables the button, shows a loading dialog and sends "F" or "C",
 * and onFollowResult re-enables the button, stores the returned state and redraws the icon.
 */
package com.hihonor.community.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.widget.LoadingDialog;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.PostDrawableUtil;
import com.hihonor.community.util.TextIconUtil;

import java.util.List;

import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.ClickGuard;
import unnamed.ThirdAccountManager;
import unnamed.UserInfo;
import unnamed.TopicAuthor;

public class PostDetailHeaderTitleView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from initView and used for resources, strings and drawables; onClick also casts it to
     * Activity to start the login screen, so the view must be built with an Activity context.
     */
    private Context context;
    private UserInfo authorInfo;
    private TopicDetail postDetail;
    private TextView titleText;
    private TextView viewCountText;
    private TextView commentCountText;
    private TextView likeCountText;
    private TextView postTimeText;
    /**
     * Holds the raw topic subject from setData, before any HTML conversion, and is what
     * getStrTitle returns.
     */
    private String title;

    private headImageView headImage;
    private TextView nameText;
    private TextView groupText;
    private ImageView phoneIcon;
    private TextView phoneText;
    private ImageView followButton;
    /**
     * Author object taken from the post in setData; onFollowResult writes the new follow state
     * into it after a successful request.
     */
    private TopicAuthor followInfo;
    /**
     * Stays null until setPresenter is called, and onClick refuses to follow while it is null.
     */
    private FollowActionPresenter presenter;
    /**
     * Set in setData; while empty, the follow tap shows the login toast and the avatar tap does
     * nothing.
     */
    private String userId;
    /**
     * Created lazily by the first showLoading and reused afterwards.
     */
    protected LoadingDialog loadingDialog;

    public PostDetailHeaderTitleView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailHeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailHeaderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Draws the follow button for a state code: 240 and 242 hide it, 241 and 243 show the follow
     * image, 244 the following image and 245 the follow_each image. Any other code leaves the
     * button as it is. Every visible case re-enables the button and makes it clickable again,
     * undoing the disabling done in onClick.
     */
    private void setFollowButtonState(int state) {
        switch (state) {
            case 240:
            case 242:
                followButton.setVisibility(View.GONE);
                followButton.setSelected(false);
                break;
            case 241:
            case 243:
                followButton.setVisibility(View.VISIBLE);
                followButton.setEnabled(true);
                followButton.setClickable(true);
                followButton.setImageResource(R.drawable.follow);
                break;
            case 244:
                followButton.setVisibility(View.VISIBLE);
                followButton.setEnabled(true);
                followButton.setClickable(true);
                followButton.setImageResource(R.drawable.following);
                break;
            case 245:
                followButton.setVisibility(View.VISIBLE);
                followButton.setEnabled(true);
                followButton.setClickable(true);
                followButton.setImageResource(R.drawable.follow_each);
                break;
            default:
                break;
        }
    }


    /**
     * Uses the application context so the toast does not depend on this view's window, and
     * silently skips when there is no context.
     */
    public void showToast(String content) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates the layout into this view and caches its children; each constructor calls it, and
     * every other method reads these fields, so it must run first. This view is the click listener
     * for both the follow button and the avatar, and onClick tells them apart by id.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.headerview_postdetail_title, this);

        ImageView stamp = (ImageView) findViewById(R.id.image_Stamp);
        titleText = (TextView) findViewById(R.id.post_title);
        viewCountText = (TextView) findViewById(R.id.text_views);
        commentCountText = (TextView) findViewById(R.id.text_comments);
        likeCountText = (TextView) findViewById(R.id.text_likes);
        postTimeText = (TextView) findViewById(R.id.textView_post_time);

        headImage = (headImageView) findViewById(R.id.iv_header);
        nameText = (TextView) findViewById(R.id.tv_Name);
        groupText = (TextView) findViewById(R.id.tv_userGroup);
        phoneIcon = (ImageView) findViewById(R.id.iv_Phone);
        phoneText = (TextView) findViewById(R.id.tv_Phone);
        followButton = (ImageView) findViewById(R.id.iv_follow);
        followButton.setOnClickListener(this);
        headImage.setOnClickListener(this);


    }

    /**
     * Adds one to the number shown, e.g. "12" becomes "13". Empty text gives "1", and text that
     * does not parse as an int, such as "1.2k", lands in the ignored exception and also gives "1".
     */
    public void incrementCommentCount() {
        String str = commentCountText.getText().toString();
        int count = 1;
        if (!TextUtils.isEmpty(str)) {
            try {
                count = Integer.parseInt(str) + 1;
            } catch (Exception ignored) {

            }
        }
        commentCountText.setText(String.valueOf(count));
    }

    /**
     * Clears the group label first so a previous author's group cannot remain. A null bean resets
     * the title and counts to zero and returns without touching the author views, the follow
     * button or postDetail.
     */
    public void setData(TopicDetail bean) {
        groupText.setText("");
        if (bean == null) {
            titleText.setText("");
            viewCountText.setText("0");
            commentCountText.setText("0");
            likeCountText.setText("0");
            return;
        }
        postDetail = bean;
        followInfo = postDetail.getCreateUser();
        authorInfo = followInfo.getUserInfo();
        userId = authorInfo.getUserId();

        // Html.fromHtml collapses runs of whitespace. Turning each double space into two &nbsp;
        // keeps "a  b" with both spaces.
        String strTitle = Html.fromHtml(bean.getTopicSubject().replace("  ", "&nbsp;&nbsp;")).toString();
        // Badges are chosen from the digest, hot and newest flags; with none, the title is set as
        // plain text.
        List<Drawable> drawables = PostDrawableUtil.getPostDrawables(context, bean.isDigest(), bean.isHotTopic(), bean.isNewest());

        if (drawables.size() > 0) {
            TextIconUtil.setTextWithIcons(titleText, strTitle, context, drawables);
        } else {
            titleText.setText(strTitle);
        }

        // Counts are shown as strings built by concatenation with an empty string.
        viewCountText.setText("" + bean.getTotalViews());
        commentCountText.setText("" + bean.getTotalReplies());
        likeCountText.setText("" + bean.getTotalVotes());

        String arg = bean.getCreateTime();
        postTimeText.setText(DateUtils.formatTimestampString(arg, context));
        headImage.setHeadImagerView(authorInfo.getHeadImageUrl());

        // Only a sign flag of exactly "Y" shows the sign badge on the avatar and the sign group
        // name, which is skipped when empty or the text "null". Any other flag hides the badge and
        // shows the ordinary group name. Either label is prefixed so it reads "  |  Group" after
        // the name.
        if (!TextUtils.isEmpty(authorInfo.getSignFlag()) && authorInfo.getSignFlag().equals("Y")) {
            headImage.setSignViewGone(false);
            headImage.setSignImagerView(authorInfo.getSignImageUrl());
            if (!TextUtils.isEmpty(authorInfo.getSignGroupName()) && !authorInfo.getSignGroupName().equalsIgnoreCase("null")) {
                groupText.setText("  |  " + authorInfo.getSignGroupName());
            }
        } else {
            headImage.setSignViewGone(true);
            if (!TextUtils.isEmpty(authorInfo.getGroupName())) {
                groupText.setText("  |  " + authorInfo.getGroupName());
            }
        }

        nameText.setText(authorInfo.getNickName());

        // An empty mobile style shows the pc icon with empty text; any other value shows the phone
        // icon and the style text.
        String phoneType = bean.getMobileStyle();
        Drawable drawable;
        if (TextUtils.isEmpty(phoneType)) {
            drawable = context.getResources().getDrawable(R.drawable.pc);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.phone);
        }
        if (drawable != null) {
            phoneIcon.setImageDrawable(drawable);
        }
        phoneText.setText(phoneType);
        title = bean.getTopicSubject();
        // Runs last because refreshFollowState reads postDetail, which is assigned earlier in this
        // method.
        refreshFollowState(bean.getCreateUser().getFollowState());

    }

    /**
     * The button is re-enabled and the dialog dismissed before the result is checked, so a failed
     * request still allows another tap. On success a returned state of 0 or 1 shows the unfollow
     * toast and any other the follow toast; e.g. "2" draws state 244 and shows follow_success.
     */
    public void onFollowResult(FollowResponse followResponse) {
        followButton.setEnabled(true);
        followButton.setClickable(true);
        dismissLoading();
        if (followResponse.isSuccess()) {
            followInfo.setFollowState(followResponse.getFollowState());
            refreshFollowState(followResponse.getFollowState());
            if (Integer.parseInt(followResponse.getFollowState()) == 1 || Integer.parseInt(followResponse.getFollowState()) == 0) {
                showToast(context.getString(R.string.unfollow_success));
            } else {
                showToast(context.getString(R.string.follow_success));
            }
        } else {
            showToast(getContext().getString(R.string.follow_fail));
        }
    }

    /**
     * Overwrites the count text directly; a later incrementCommentCount parses whatever was set
     * here.
     */
    public void setCommentCount(String count) {
        commentCountText.setText(count);
    }

    public View getFollowButton() {
        return followButton;
    }

    public String getStrTitle() {
        return title;
    }

    /**
     * Checks run in order: no open id or an empty state draws 241 whatever the post; no post draws
     * 240; the viewer's own post draws 242. Otherwise the parsed state "0" or "1" draws 243, "2"
     * draws 244 and "3" draws 245, and any other number leaves the button unchanged.
     */
    public void refreshFollowState(String currentState) {

        if (TextUtils.isEmpty(ThirdAccountManager.getInstance().getOpenId()) || TextUtils.isEmpty(currentState)) {
            setFollowButtonState(241);
        } else {
            if (postDetail == null) {
                setFollowButtonState(240);
            } else {
                if (postDetail.isTopicCreater()) {
                    setFollowButtonState(242);
                } else {
                    switch (Integer.parseInt(currentState)) {
                        case 0:
                        case 1:
                            setFollowButtonState(243);
                            break;
                        case 2:
                            setFollowButtonState(244);
                            break;
                        case 3:
                            setFollowButtonState(245);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    public void showLoading() {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showAtBottom();
    }

    /**
     * Any exception from dismiss is ignored, so onFollowResult still reaches its toasts.
     */
    public void dismissLoading() {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_follow) {
            // Both click branches pass through ClickGuard first, which can drop a tap before any
            // check or request.
            if (!ClickGuard.isClickAllowed()) {
                return;
            }
            boolean isLogin = false;
            // Only a login state whose getState() is 2 counts as logged in; any other state, or
            // none, sends the user to the login screen.
            ThirdAccountManager.LoginState state = ThirdAccountManager.getOrCreate(getContext()).getLoginState();
            if (state != null && state.getState() == 2) {
                isLogin = true;
            }
            if (!isLogin) {
                showToast(getResources().getString(R.string.jump_three_login));
                ThirdAccountManager.getInstance().startLoginActivity((Activity) context);
                return;
            }
            // Even when logged in, the request needs a presenter, the author's id and an open id.
            if (presenter == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(ThirdAccountManager.getInstance().getOpenId())) {
                showToast(context.getResources().getString(R.string.please_login));
                return;
            }
            // The button stays disabled and the dialog visible until onFollowResult runs.
            followButton.setEnabled(false);
            followButton.setClickable(false);
            showLoading();
            // An empty state and states 0 and 1, shown with the follow icon, send "F". Every other state sends "C".
            if (TextUtils.isEmpty(postDetail.getCreateUser().getFollowState()) || postDetail.getCreateUser().getFollowState().equals("0") || postDetail.getCreateUser().getFollowState().equals("1")) {
                presenter.followUser(ThirdAccountManager.getInstance().getOpenId(), authorInfo.getUserId(), "F");
            } else {
                presenter.followUser(ThirdAccountManager.getInstance().getOpenId(), authorInfo.getUserId(), "C");
            }

        } else if (view.getId() == R.id.iv_header) {
            if (!ClickGuard.isClickAllowed()) {
                return;
            }
            // Opens UserInfoNewActivity with the author id under the "userId" extra; nothing
            // happens before setData has supplied an id.
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(getContext(), UserInfoNewActivity.class);
                intent.putExtra("userId", userId);
                getContext().startActivity(intent);
            }
        }
    }

    public void setPresenter(FollowActionPresenter presenter) {
        this.presenter = presenter;
    }
}
