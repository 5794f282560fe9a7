package com.hihonor.community.forum.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.community.R;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.bean.MessageCount;
import com.hihonor.community.forum.fragment.CameraPostFragment;
import com.hihonor.community.forum.fragment.ForumPageFragment;
import com.hihonor.community.forum.fragment.PersonalFragment;
import com.hihonor.community.forum.fragment.RecommendFragment;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.util.MedalDialogUtil;
import com.hihonor.community.util.UrlRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.BaseResponse;
import unnamed.Banner;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.NetworkStateEvent;
import unnamed.MessagePresenter;
import unnamed.PageEvent;
import unnamed.PersonalInfo;
import unnamed.PersonalInfoView;
import unnamed.ThirdAccountManager;
import unnamed.UnreadCount;
import unnamed.UnreadView;
import unnamed.UserStatsPresenter;

/**
 * The main screen: a bottom bar with the Recommend, Forum, + (publish), Photo and Me tabs. The four
 * content tabs host RecommendFragment, ForumPageFragment, CameraPostFragment and PersonalFragment,
 * each made once and then shown or hidden; + opens IssueActivity. It also takes what its callers
 * send: a tapped splash ad (AppJumpBean), the "snapshot" extra (open the Photo tab), the
 * ModifyCountry flag after a country change (start again on Recommend) and PageEvent("forumpage")
 * (open the Forum tab). The red dot on the Me tab shows that the signed-in user has unread
 * messages; it is refreshed whenever the screen comes back and when the messages change.
 */
@LoginRequired(needLogin = false)
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_FORUM = 1;
    public static final int TAB_PHOTO = 2;
    public static final int TAB_ME = 3;

    private static final String KEY_CURRENT_TAB = "currentTab";

    ImageView imageViewRecommend;
    ImageView imageViewForum;
    ImageView imageViewAdd;
    ImageView imageViewPhoto;
    ImageView imageViewMe;
    TextView textViewRecommend;
    TextView textViewForum;
    TextView textViewSnapShot;
    TextView textViewMe;
    ImageView badgeView;

    private Unbinder unbinder;
    private final Fragment[] tabs = new Fragment[4];
    private int currentTab = -1;
    /** The application (one per launch) in which the new-medal pop-up was shown. */
    private static Application medalPopupShownIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        LoadImageTools.restoreAllowLoad(this);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = manager.findFragmentByTag(tabTag(i));
        }
        int tab = savedInstanceState == null ? TAB_RECOMMEND
                : savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_RECOMMEND);
        selectTab(tab);
        handleIntent(getIntent());
        // Once per launch, a signed-in user with unclaimed medals is told of them (the Me tab's
        // medals call) and led to the medal centre.
        if (savedInstanceState == null && isLoggedIn() && medalPopupShownIn != getApplication()) {
            String openId = ThirdAccountManager.getInstance().getOpenId();
            new UserStatsPresenter(this, new Answers()).loadStats(openId, openId, "3");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBadge();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Bound by MainActivity_ViewBinding to the five tab containers.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_activityMain_recommend) {
            selectTab(TAB_RECOMMEND);
        } else if (id == R.id.ll_activityMain_forum) {
            selectTab(TAB_FORUM);
        } else if (id == R.id.ll_activityMain_add) {
            startActivity(new Intent(this, IssueActivity.class));
        } else if (id == R.id.ll_activityMain_photo) {
            selectTab(TAB_PHOTO);
        } else if (id == R.id.ll_activityMain_me) {
            selectTab(TAB_ME);
        }
    }

    /**
     * EmptyView's "go to the forum" button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(PageEvent event) {
        if ("forumpage".equals(event.getPage())) {
            selectTab(TAB_FORUM);
        }
    }

    /**
     * NetworkConnectChangedReceiver's news: on mobile data, asks once whether pictures may load
     * over it (LoadImageTools decides whether the question is due).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateEvent(NetworkStateEvent event) {
        LoadImageTools.showMobileDataDialog(this);
    }

    /**
     * Posted when messages were read or deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCount(MessageCount event) {
        refreshUnreadBadge();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows or hides the red dot on the Me tab that tells of unread messages.
     */
    private void setUnreadBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshUnreadBadge() {
        if (!isLoggedIn()) {
            setUnreadBadgeVisible(false);
            return;
        }
        new MessagePresenter(this, new Answers()).reset(ThirdAccountManager.getInstance().getOpenId());
    }

    /**
     * Receives the unread counts for the badge and the medal summary for the new-medal pop-up; the
     * other answers of the presenters are not asked for here.
     */
    private class Answers implements PersonalInfoView, UnreadView {
        @Override
        public void onUnreadCountLoaded(UnreadCount count) {
            if (badgeView != null) {
                setUnreadBadgeVisible(count != null && count.getCommentCount() + count.getLetterCount()
                        + count.getSystemCount() + count.getLikeCount() > 0);
            }
        }

        @Override
        public void onUserInfoLoaded(PersonalInfo personalInfo) {
        }

        @Override
        public void onEditNameResult(BaseResponse baseResponse) {
        }

        @Override
        public void onMedalsLoaded(MedalSummary medalSummary) {
            if (medalSummary != null && Integer.parseInt(medalSummary.getUnClaimed()) > 0) {
                medalPopupShownIn = getApplication();
                MedalDialogUtil.showMedalDialog(medalSummary, MainActivity.this);
            }
        }

        @Override
        public void onRequestDone() {
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("ModifyCountry", false)) {
            selectTab(TAB_RECOMMEND);
        }
        if ("snapshot".equals(intent.getStringExtra("snapshot"))) {
            selectTab(TAB_PHOTO);
        }
        Serializable jump = intent.getSerializableExtra("AppJumpBean");
        if (jump instanceof Banner) {
            // Handled once: a recreated screen must not follow the ad again.
            intent.removeExtra("AppJumpBean");
            openBanner((Banner) jump);
        }
    }

    /**
     * Follows a tapped splash ad the way every banner of the app is followed (UrlRouter).
     */
    private void openBanner(Banner banner) {
        try {
            UrlRouter.handleBannerClick(this, banner);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "banner not opened: " + e);
        }
    }

    private static String tabTag(int index) {
        return "main_tab_" + index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_RECOMMEND:
                return new RecommendFragment();
            case TAB_FORUM:
                return new ForumPageFragment();
            case TAB_PHOTO:
                return new CameraPostFragment();
            default:
                return new PersonalFragment();
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            transaction.add(R.id.main_container, tabs[index], tabTag(index));
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        updateTabBar();
    }

    private void updateTabBar() {
        ImageView[] icons = {imageViewRecommend, imageViewForum, imageViewPhoto, imageViewMe};
        TextView[] labels = {textViewRecommend, textViewForum, textViewSnapShot, textViewMe};
        int selected = getResources().getColor(R.color.tab_selected);
        int normal = getResources().getColor(R.color.tab_normal);
        for (int i = 0; i < icons.length; i++) {
            icons[i].setSelected(i == currentTab);
            labels[i].setSelected(i == currentTab);
            labels[i].setTextColor(i == currentTab ? selected : normal);
        }
    }
}
