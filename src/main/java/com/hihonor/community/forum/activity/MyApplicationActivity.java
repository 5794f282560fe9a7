/*
 * Shows one campaign's details and lets the user take part by writing a post for it. onCreate
 * looks up the views, then loadIntentData reads the extras, builds one shared
 * ActivityAttendRequest and asks ActivityPresenter for the details. The details arrive in
 * onActivityDetailLoaded, which sets activityState and joinState, and updateSubmitButton styles
 * the submit button from those two fields. A submit tap opens the post composer with request code
 * 160. Its OK result sets joinState to 2 and sends the returned post id through the same request;
 * onJoinResult then restyles the button or resets joinState.
 */
package com.hihonor.community.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hihonor.community.R;
import com.hihonor.community.bean.request_bean.ActivityAttendRequest;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.util.PopupBuilder;
import com.hihonor.community.util.ShareUtil;
import com.hihonor.community.widget.ProgressButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityDetailListener;
import unnamed.ActivityDetailResponse;
import unnamed.ActivityPresenter;
import unnamed.BaseResponse;
import unnamed.DisplayUtils;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.ThirdAccountManager;

/**
 * 活动详情界面，显示活动详情
 */
@LoginRequired(needLogin = false)
public class MyApplicationActivity extends BaseActivity implements ActivityDetailListener {

    /**
     * Progress button，显示活动点击按钮状态
     */
    private ProgressButton downloadButton;
    /**
     * Progress button，显示活动点击按钮状态
     */
    private ProgressButton submitButton;
    /**
     * 切换按钮
     */
    private LinearLayout optionsLayout;

    /**
     * 标题栏
     */
    private NavigationBar navigationBar;

    /**
     * 背景
     */
    private ImageView backgroundImage;

    /**
     * 申请状态，默认0未申请
     */
    private int joinState;

    /**
     * 活动状态
     */
    private String activityState;

    private ActivityPresenter activityPresenter;

    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 活动描述
     */
    private String activityDescription;
    /**
     * 帖子id
     */
    private String postId;
    private String categoryId;
    private String forumId;
    private String userId;
    /**
     * 点击切换按钮的popupWindow
     */
    private PopupBuilder optionsPopup;
    /**
     * 活动id
     */
    private String activityId;

    /**
     * Shared by the detail request and the attend submission; onActivityResult changes its topic
     * id and attend state on this same instance, so loadIntentData must have created it first.
     */
    private ActivityAttendRequest activityRequest;

    public MyApplicationActivity() {
        // 0 lets case 0 of the submit handler apply until onActivityDetailLoaded sets the server
        // value.
        joinState = 0;
    }

    private void loadIntentData() {
        // 参数校验
        Intent intent = getIntent();
        // Without an intent no request is built or sent, so no detail callback arrives and
        // activityState stays null.
        if (intent == null) {
            return;
        }
        categoryId = intent.getStringExtra("categoryId");
        activityId = intent.getStringExtra("activityId");
        forumId = intent.getStringExtra("forumId");
        //当前登录用户id
        userId = ThirdAccountManager.getInstance().getOpenId();

        activityRequest = new ActivityAttendRequest();
        activityRequest.setActivityId(activityId);
        activityRequest.setLoginUserId(userId);
        activityRequest.setTopicId(forumId);

        // A new presenter is made on each call, with this screen as its listener for both
        // callbacks.
        activityPresenter = new ActivityPresenter(this, this);

        activityPresenter.requestActivityDetail(activityRequest);
    }

    private void bindClickListeners() {
        // 显示更多选项
        navigationBar.setRightIconOnClickListener(v -> showOptionsPopup());

        // 活动状态的按钮
        downloadButton.setOnClickListener(v -> {
            if ("ready".equals(activityState)) {
                showToast(getResources().getString(R.string.Activity_state_toast_not_open));
            } else if ("off".equals(activityState)) {
                showToast(getResources().getString(R.string.Activity_state_toast_off));
            }

        });

        // 提交按钮
        submitButton.setOnClickListener(v -> {
            // The login check runs first, so a signed-out user never reaches the state checks
            // below.
            if (!isLoggedIn()) {
                showToast(getString(R.string.jump_three_login));
                goToLogin();
                return;
            }
            if ("ready".equals(activityState)) {
                showToast(getResources().getString(R.string.Activity_state_toast_not_open));
                return;
            }
            // "已结束" && 未参加
            if ("off".equals(activityState) && joinState == 0) {
                showToast(getResources().getString(R.string.Activity_state_toast_off));
                return;
            }
            // 2 opens the stored post; 0 opens the composer with request code 160, matched in
            // onActivityResult; any other value, such as 1, does nothing.
            switch (joinState) {
                case 2:
                    Intent intent = PostDetailActivity.getIntentForPost(this, postId);
                    startActivity(intent);
                    break;
                case 0:
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, SendNormalPostActivity.class);
                    mIntent.putExtra("title", getResources().getText(R.string.post));
                    mIntent.putExtra("forumId", forumId);
                    //分类id
                    mIntent.putExtra("categoryId", categoryId);
                    //是否是活动帖
                    mIntent.putExtra("isAgPost", true);
                    mIntent.putExtra("activity_name", activityName);
                    startActivityForResult(mIntent, 160);
                    break;
                default:
                    break;
            }

        });

    }

    private void findViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_root_bg2);
        downloadButton = (ProgressButton) findViewById(R.id.btn_application_download2);
        submitButton = (ProgressButton) findViewById(R.id.btn_application_submit);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar_activity_detail);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_activity_options);
    }

    private void showOptionsPopup() {
        // The popup is built once on the first tap and reused, so later taps only toggle it.
        if (optionsPopup == null) {
            PopupBuilder popupBuilder = new PopupBuilder(this);
            popupBuilder.setLayoutRes(R.layout.popupwindow_ag_webview_options);
            popupBuilder.setAnchorView(navigationBar);
            popupBuilder.setSize(-2f, -2f);
            popupBuilder.setAlpha(0);
            popupBuilder.setOnClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before either action runs; optionsPopup is assigned
                    // below before any click can reach this listener.
                    optionsPopup.dismiss();
                    if (v.getId() == R.id.ll_activity_share) {
                        // Shares the name and description on two lines, for example
                        // "Name\nDescription".
                        String shareText = String.format("%s\n%s", activityName, activityDescription);
                        ShareUtil.shareText(MyApplicationActivity.this, shareText);
                    } else if (v.getId() == R.id.ll_activities_center) {
                        //活动中心
                        Intent intent = new Intent(MyApplicationActivity.this, MyApplicationListActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("forumId", forumId);
                        startActivity(intent);

                    }
                }
            });
            popupBuilder.setGravity(Gravity.END);
            optionsPopup = popupBuilder;
            optionsPopup.addViewId(R.id.ll_activity_share);
            optionsPopup.addViewId(R.id.ll_activities_center);
            // Shifts the popup 3 dp upward, converted to pixels for the device's density.
            optionsPopup.setOffsetY(DisplayUtils.dp2px(this, -3.0F));
            optionsPopup.create();
        }
        if (optionsPopup.getPopupWindow().isShowing()) {
            optionsPopup.dismiss();
        } else {
            optionsPopup.show();
        }
    }

    /**
     * 在进入页面，适配按钮的状态
     */
    private void updateSubmitButton(String activityStatus, int attendTime) {
        // The first argument is the server's activity flag; a flag other than the three cases
        // leaves the button unchanged.
        switch (activityStatus) {
            case "on":
                // With attendTime 0 the label is the submit text; with 2 it is the view text.
                String text = attendTime <= 0
                        ? getResources().getString(R.string.ballot_submit)
                        : getResources().getString(R.string.Activity_view);
                submitButton.setClickable(true);
                submitButton.setTextColor(getResources().getColor(R.color.app_download_enable));
                submitButton.setText(text);
                break;
            case "off":
                // 根据是否参加了，适配颜色
                int color = attendTime > 0
                        ? R.color.app_download_enable
                        : R.color.app_download_disable;
                String text2 = attendTime <= 0
                        ? getResources().getString(R.string.ballot_submit)
                        : getResources().getString(R.string.Activity_view);
                submitButton.setTextColor(getResources().getColor(color));
                submitButton.setText(text2);
                break;
            case "ready":
                // A campaign not yet open always shows the submit label in the disabled colour,
                // whatever attendTime is.
                submitButton.setText(R.string.ballot_submit);
                submitButton.setTextColor(getResources().getColor(R.color.app_download_disable));
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoinResult(BaseResponse response) {
        // On success joinState is already 2 from onActivityResult, so the button switches to the
        // view label; on failure 0 makes the next submit tap open the composer again.
        if (response != null && response.isSuccess()) {
            // 状态更新
            updateSubmitButton(activityState, joinState);
        } else {
            // 请求失败，状态重置为0
            joinState = 0;
        }
    }

    @Override
    public void onActivityDetailLoaded(ActivityDetailResponse response) {

        // A missing response or data only shows a toast; every field keeps its previous value.
        if (response == null || response.getData() == null) {
            showToast(getResources().getString(R.string.login_error_service_failed));
        } else {
            LoadImageTools.loadImageNoPlaceholder(response.getData().getLogoUrl(), backgroundImage, this);
            activityName = response.getData().getTitle();
            navigationBar.setTitleText(activityName);
            response.getData().getGift();
            response.getData().getAttendState();

            postId = response.getData().getTopicId();
            activityDescription = response.getData().getLogoUrl();
            // attendTime arrives as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            joinState = Integer.parseInt(response.getData().getAttendTime());
            activityState = response.getData().getActivityFlag();
            // The options row is shown only after details arrive, so the share popup then has a
            // name to send.
            optionsLayout.setVisibility(View.VISIBLE);
            // 状态更新
            updateSubmitButton(activityState, joinState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.error("AG_SDK", "onActivityResult : requestCode --" + requestCode + "--- resultCode --" + resultCode);
        // The joinState < 2 check sends the attend state only once, even if the composer returns
        // OK again.
        if (resultCode == Activity.RESULT_OK && requestCode == 160 && joinState < 2) {
            joinState = 2;
            // The returned "postId" becomes the post that submit opens from now on, and the topic
            // id sent with attend state 2; the result comes back in onJoinResult.
            postId = data.getStringExtra("postId");
            activityRequest.setTopicId(postId);
            activityRequest.setAttendState(String.valueOf(2));
            activityPresenter.submitAttendState(activityRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before loadIntentData and the listeners, so the callbacks and click
        // handlers find them non-null.
        setContentView(R.layout.activity_activity_detail);
        // 注册view
        findViews();
        loadIntentData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState loginState) {
        dismissLoadingDialog();
        // Only state 2 reloads the page; any other state just closes the loading dialog.
        if (loginState.getState() == 2) {
            // 账号有效，重新加载页面数据
            LogUtil.info("AG_SDK", "账号有效");
            loadIntentData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restyles the button on each return to the screen, once the details have set
        // activityState.
        if (activityState!=null){
            updateSubmitButton(activityState, joinState);
        }
    }
}
