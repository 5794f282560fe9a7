/*
 * Shows a menu of four post kinds (question, snapshot, normal post and voting) that slides in,
 * opens the matching composer and then closes itself. Users who are not logged in never see the
 * voting entry. For logged-in users it is shown when the cached user info has vote flag "1";
 * otherwise MessagePresenter loads the user info, and onCountUpdated shows or hides the entry from
 * the fresh flag. The views must be bound before initPresenter runs, since it changes the
 * visibility of votingLayout.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import unnamed.LogUtil;
import unnamed.BaseResponse;
import unnamed.ConfigStore;
import unnamed.IssueView;
import unnamed.LoginRequired;
import unnamed.MessagePresenter;
import unnamed.SpUtil;
import unnamed.UnreadCount;
import unnamed.UserInfo;
import unnamed.ThirdAccountManager;

@LoginRequired(needLogin = false)
public class IssueActivity extends BaseActivity
    implements View.OnClickListener, IssueView {
    private ViewGroup contentLayout;
    private LinearLayout helpLayout;
    private LinearLayout discussLayout;
    private LinearLayout photoLayout;
    private LinearLayout votingLayout;
    private ImageView finishView;
    private MessagePresenter presenter;
    private ImageView helpIcon;
    private ViewGroup rootLayout;

    /**
     * Only makes a request when an open id exists; with a null id the voting entry keeps its
     * layout default. Exceptions thrown by the call are logged, not rethrown.
     */
    private void loadLoginStatus() {
        String openid = ThirdAccountManager
            .getInstance()
            .getOpenId();
        if (openid != null) {
            try {
                presenter.loadUserInfo(openid);
            } catch (final Exception e) {
                LogUtil.error("login status",e.getMessage());
            }
        }
    }

    private void initPresenter() {
        presenter = new MessagePresenter(this, this);
        // When not logged in, the entry is hidden and no user-info request is made.
        if(!isLoggedIn()) {
            votingLayout.setVisibility(View.GONE);
        }else{
            checkUserInfo();
        }
    }

    private void playEnterAnimation(){
        // Each child fades from 0 to 1 and rises from one of its own heights below into place over
        // 100 ms with overshoot tension 1.0. A delay of 0.5 is a fraction of that duration, so
        // each next child starts 50 ms after the previous one, in order.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        TranslateAnimation translateAnimation =  new TranslateAnimation(
        Animation.RELATIVE_TO_SELF,0,
        Animation.RELATIVE_TO_SELF,0,
        Animation.RELATIVE_TO_SELF,1,
        Animation.RELATIVE_TO_SELF,0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new OvershootInterpolator(1.0f));
        animationSet.setDuration(100);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.5f);
        // Applies to the children of contentLayout at their next layout; it is set in onCreate,
        // before the first layout.
        contentLayout.setLayoutAnimation(controller);
    }

    private void checkUserInfo(){
        // The cached user info is a JSON string; an empty default means nothing is cached.
        String userInfoStr = (String) SpUtil.get("userInfo", "");
        if(!TextUtils.isEmpty(userInfoStr)) {
            try {
                UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
                if(userInfo != null){
                    // A cached flag of "1" shows the entry without any request. Any other flag, a
                    // null parse result or a parse error falls back to loading the user info.
                    if(TextUtils.equals(userInfo.getVoteFlag(),"1")){
                        votingLayout.setVisibility(View.VISIBLE);
                    }else {
                        loadLoginStatus();
                    }
                }else{
                    loadLoginStatus();
                }
            } catch (final Exception e) {
                e.getMessage();
                loadLoginStatus();
            }
        }else{
            loadLoginStatus();
        }
    }

    @Override
    public void onUserUpdated(final BaseResponse response) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_activityIssue_help:
                // Every entry first passes checkLogin. On success it starts the composer with a
                // title extra and finishes this screen; otherwise it only shows the login toast.
                if (checkLogin()) {
                    Intent intent = new Intent(this, SendQuestionPostActivity.class);
                    intent.putExtra("title",getResources().getText(R.string.qa));
                    startActivity(intent);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.jump_three_login));
                }

                break;
            case R.id.ll_activityIssue_discuss:
                if (checkLogin()) {
                    Intent intent = new Intent(this, SendPhotoPostActivity.class);
                    intent.putExtra("title",getResources().getText(R.string.snapshot));
                    startActivity(intent);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.jump_three_login));
                }

                break;
            case R.id.ll_activityIssue_photo:
                if (checkLogin()) {
                    Intent intent = new Intent(this, SendNormalPostActivity.class);
                    intent.putExtra("title",getResources().getText(R.string.post));
                    startActivity(intent);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.jump_three_login));
                }
                break;
            case R.id.ll_activityIssue_voting:
                if (checkLogin()) {
                    Intent intent = new Intent(this, SendVotingPostActivity.class);
                    intent.putExtra("title",getResources().getText(R.string.voting));
                    startActivity(intent);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.jump_three_login));
                }
                break;
            case R.id.imageView_activityIssue_finish:
            // Taps on the root area outside the entries, or on the close icon, dismiss the menu;
            // the entries handle their own taps through their own listeners.
            case R.id.content:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        contentLayout = findViewById(R.id.cl_content);
        helpLayout = findViewById(R.id.ll_activityIssue_help);
        discussLayout = findViewById(R.id.ll_activityIssue_discuss);
        photoLayout = findViewById(R.id.ll_activityIssue_photo);
        votingLayout = findViewById(R.id.ll_activityIssue_voting);
        rootLayout = findViewById(R.id.content);
        finishView = findViewById(R.id.imageView_activityIssue_finish);
        helpIcon = findViewById(R.id.iv_help);
        // The help icon drawable is chosen by ConfigStore.useDefaultIcon.
        if(ConfigStore.useDefaultIcon(getBaseContext())){
            helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_help));
        }else {
            helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_helps));
        }
        helpLayout.setOnClickListener(this);
        discussLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        votingLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        finishView.setOnClickListener(this);
        playEnterAnimation();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateBadgeCount(final UnreadCount unreadCount) {

    }

    @Override
    public void onCountUpdated(final UserInfo userInfo) {
        if(userInfo != null && TextUtils.equals(userInfo.getVoteFlag(),"1")){
            votingLayout.setVisibility(View.VISIBLE);
        }else{
            votingLayout.setVisibility(View.GONE);
        }
    }
}
