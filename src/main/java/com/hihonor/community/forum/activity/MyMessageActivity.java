/*
 * Shows the message centre as three pages in a pager (private letters, comments, system messages)
 * tied to a centred tab strip, and keeps one edit mode in step across them. initView, initData and
 * initListener run in that order because initData needs the found tab and pager views, and the
 * listeners need the fragments. The fields currentTab, currentFragment and editMode are read by
 * the delete button, the navigation-bar icons, back press and the confirm dialog to pick which
 * fragment acts. Unread counts are requested from the presenter on every resume and after
 * onMessagesChanged. updateBadgeCount turns an UnreadCount into per-tab red counts and a launcher
 * badge number.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.bean.MessageCount;
import com.hihonor.community.forum.fragment.BaseFragment;
import com.hihonor.community.forum.fragment.MyCommentMsgFragment;
import com.hihonor.community.forum.fragment.MyLetterUserFragment;
import com.hihonor.community.forum.fragment.MySystemMsgFragment;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.GlobalDialog;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.util.BadgeUtils;
import unnamed.DisplayUtils;
import com.hihonor.community.widget.CustomViewPager;
import com.hihonor.community.widget.TabTitleCenterLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.LoginRequired;
import unnamed.MessageCountResult;
import unnamed.MessageEditListener;
import unnamed.MessagePresenter;
import unnamed.MessageView;
import unnamed.TabSelectListener;
import unnamed.ThirdAccountManager;
import unnamed.UnreadCount;

/**
 * 消息中心
 *
 */
@LoginRequired(needLogin = true)
public class MyMessageActivity extends BaseActivity implements MessageView, MessageEditListener,
        TabSelectListener, View.OnClickListener {
    /**
     * 存放Fragment 的List
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 页面数据适配器
     **/
    private FragmentListAdapter pagerAdapter;

    /**
     * 标题列表
     **/
    private List<String> titles;

    /**
     * 页面管理器
     **/
    private FragmentManager fragmentManager;

    /**
     * 页面跳转消息类型
     */
    private String messageType;

    /**
     * 私信 Fragment
     **/
    private MyLetterUserFragment myLetterUserFragment;

    /**
     * 评论回复 fragment
     **/
    private MyCommentMsgFragment commentFragment;

    /**
     * 系统消息
     **/
    private MySystemMsgFragment systemFragment;

    private NavigationBar navigationBar;

    private TabTitleCenterLayout tabLayout;

    private LinearLayout bottomLayout;

    private RelativeLayout deleteLayout;

    private CustomViewPager viewPager;
    /**
     * Built on the first showMarkTipsDialog call and reused after that, so it stays null until the
     * mark-read icon is first tapped.
     */
    private GlobalDialog markTipsDialog;
    /**
     * The current label value
     **/
    private int currentTab = 0;
    /**
     * 是否 是编辑模式
     **/
    private boolean editMode = false;

    /**
     * Starts as the letter fragment; onTabSelected reads it to find the page whose edit mode must
     * be turned off before switching.
     */
    private BaseFragment currentFragment;

    /**
     * Created only in initData, so onResume depends on initData having run during onCreate.
     */
    private MessagePresenter messagePresenter;

    /** user Id **/
    private String userId;

    /**
     * 接口返回未读消息数之后，根据消息类型去更新不同tab下的未读消息气泡提示情况
     */
    private UnreadCount lastUnreadCount;
    /**
     * Builds the confirm dialog once from the modify-country layout, relabelling its buttons
     * cancel/ok and its text as the mark-read tip. The activity is the click listener, so onClick
     * handles both button ids. A call while the dialog is showing closes it instead of showing it
     * again.
     */
    private void showMarkTipsDialog() {
        if (markTipsDialog == null) {
            View view = LayoutInflater.from(this).inflate(com.hihonor.community.R.layout.dialog_modify_country, null);
            TextView tv = (TextView) view.findViewById(com.hihonor.community.R.id.textView_dialog_modifyCountry);

            tv.setTextSize(16);
            GlobalDialog<MyMessageActivity> dialog = new GlobalDialog<>(this, view);
            dialog.setClickListener(this);
            dialog.addClickId(com.hihonor.community.R.id.button_dialog_modifyCountry_cancel);
            dialog.addClickId(com.hihonor.community.R.id.button_dialog_modifyCountry_continue);
            dialog.setText2(com.hihonor.community.R.id.button_dialog_modifyCountry_cancel, getString(com.hihonor.community.R.string.cancel));
            dialog.setText2(com.hihonor.community.R.id.button_dialog_modifyCountry_continue, getString(com.hihonor.community.R.string.ok));
            dialog.setText2(com.hihonor.community.R.id.textView_dialog_modifyCountry, getString(com.hihonor.community.R.string.my_message_mark_tips));
            dialog.bindClickListeners();
            markTipsDialog = dialog;
        }
        if (markTipsDialog.isShowing()) {
            markTipsDialog.cancel();
        } else {
            markTipsDialog.showAtBottom();
        }
    }

    /**
     * The order of fragments in the list fixes the tab indices: 0 is letters, 1 is comments and 2
     * is system. Every currentTab branch in this class relies on that order.
     */
    private void initData() {
        titles = new ArrayList<>();

        myLetterUserFragment = new MyLetterUserFragment();
        // Each fragment is handed this activity through a different setter, which is how fragments
        // call back into onEnterEditMode or onMessagesChanged.
        myLetterUserFragment.setHost(this);
        fragments.add(myLetterUserFragment);
        titles.add(getResources().getString(com.hihonor.community.R.string.private_messages));
        currentFragment = myLetterUserFragment;

        commentFragment = new MyCommentMsgFragment();
        commentFragment.setEditListener(this);
        fragments.add(commentFragment);
        titles.add(getResources().getString(com.hihonor.community.R.string.Comments));

        systemFragment = new MySystemMsgFragment();
        systemFragment.setCallback(this);
        fragments.add(systemFragment);
        titles.add(getResources().getString(com.hihonor.community.R.string.system_message));

        tabLayout.setMyNotSelectTextSize(14);
        tabLayout.setMySelectTextSize(16);
        tabLayout.setData(titles);
        tabLayout.setiTabTitleInterface(this);
        messagePresenter = new MessagePresenter(this, this);
        ThirdAccountManager thirdAccountManager = ThirdAccountManager.getInstance();
        userId = thirdAccountManager.getOpenId();

        // A limit of 4 is more than the three pages, so no page is dropped once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);
        fragmentManager = getSupportFragmentManager();
        // With this behaviour only the visible page is moved to the resumed state; the other pages
        // stay started.
        pagerAdapter = new FragmentListAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(pagerAdapter);

        // The messageType extra picks the opening page: "2" gives 0, "1" gives 1 and "3" gives 2.
        // Any other non-empty value stays on page 0. A non-empty value also changes what
        // onBackPressed does.
        if (getIntent().getExtras() != null) {
            messageType = getIntent().getExtras().getString("messageType");
            Log.e("TAG", "initData: " + messageType);
            if (!TextUtils.isEmpty(messageType)) {
                switch (messageType) {
                    // 私信
                    case "2":
                        Log.e("TAG", "initData: 私信");
                        viewPager.setCurrentItem(0);
                        tabLayout.selectTab(0);
                        break;
                    // 评论消息
                    case "1":
                        Log.e("TAG", "initData: 评论消息");
                        viewPager.setCurrentItem(1);
                        tabLayout.selectTab(1);
                        break;
                    // 系统消息
                    case "3":
                        Log.e("TAG", "initData: 系统消息");
                        viewPager.setCurrentItem(2);
                        tabLayout.selectTab(2);
                        break;
                    default:
                        break;
                }
                // The opening tab is the current one for edit mode, delete and mark-all-read.
                currentTab = viewPager.getCurrentItem();
                currentFragment = (BaseFragment) fragments.get(currentTab);
            }
        }
    }

    /**
     * The delete button sends deleteSelected to the fragment at currentTab. Any index other than 0
     * or 1 goes to the system fragment.
     */
    private void initListener() {

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 0) {
                    myLetterUserFragment.deleteSelected();
                } else if (currentTab == 1) {
                    commentFragment.deleteSelected();
                } else {
                    systemFragment.deleteSelected();
                }
            }
        });

        navigationBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the right icon flips editMode. The icon and bottom bar follow the flag:
                // selected_all with the bar shown when on, unselected_all with it hidden when off.
                if (editMode) {
                    navigationBar.setRightIcon(getResources().getDrawable(com.hihonor.community.R.drawable.unselected_all));
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                } else {
                    navigationBar.setRightIcon(getResources().getDrawable(com.hihonor.community.R.drawable.selected_all));
                    bottomLayout.setVisibility(View.VISIBLE);
                    editMode = true;
                }
                if (currentTab == 0) {
                    myLetterUserFragment.setEditMode(editMode);
                } else if (currentTab == 1) {
                    // The comment fragment takes the flag through clearSelection rather than
                    // setEditMode.
                    commentFragment.clearSelection(editMode);
                } else {
                    systemFragment.setEditMode(editMode);
                }
            }
        });

        navigationBar.setRightSecondIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkTipsDialog();
            }
        });

        navigationBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        navigationBar = findViewById(com.hihonor.community.R.id.navigationBar_my_message);
        tabLayout = findViewById(com.hihonor.community.R.id.tab_my_message);
        bottomLayout = findViewById(com.hihonor.community.R.id.message_bottom);
        RelativeLayout unread_layout = findViewById(com.hihonor.community.R.id.rl_unread);
        deleteLayout = findViewById(com.hihonor.community.R.id.rl_delete);
        viewPager = findViewById(com.hihonor.community.R.id.vp_my_message);
        // Only the mark-read icon is set here. Its click, wired in initListener, opens the confirm
        // dialog.
        navigationBar.setRightSecondIcon(getResources().getDrawable(com.hihonor.community.R.drawable.mark_read));
    }


    /**
     * Sets the content view and runs the same three init steps in the same order as onCreate.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        setContentView(com.hihonor.community.R.layout.activity_my_message);
        initView();
        initData();
        initListener();
    }

    /**
     * A fragment reports its own position here. The activity adopts it as currentTab and sets the
     * same shown bar and selected icon that the navigation-bar toggle sets, so a later toggle or
     * back press turns edit mode off.
     */
    @Override
    public void onEnterEditMode(int position) {
        currentTab = position;
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        editMode = true;
        navigationBar.setRightIcon(getResources().getDrawable(com.hihonor.community.R.drawable.selected_all));
    }

    /**
     * Each count type is handled the same way. A positive count is pushed to its tab only when
     * there is no earlier result or the value differs from the last one, and a count of zero or
     * below clears the tab. For example, with a last comment count of 3, a new 3 makes no call, a
     * new 5 calls setTabRedCount(1, 5), and a new 0 calls setTabRedCount(1, 0).
     */
    @Override
    public void updateBadgeCount(UnreadCount unreadCount) {
        if(unreadCount != null) {
            if (unreadCount.getCommentCount() > 0) {
                boolean isShowRedDot = false;
                if (lastUnreadCount == null) isShowRedDot = true;
                else if (!isSameValue(lastUnreadCount.getCommentCount() ,unreadCount.getCommentCount())) isShowRedDot = true;
                if (isShowRedDot) tabLayout.setTabRedCount(1, unreadCount.getCommentCount());
            } else tabLayout.setTabRedCount(1, 0);
            if (unreadCount.getLetterCount() > 0) {
                boolean isShowRedDot = false;
                if (lastUnreadCount == null) isShowRedDot = true;
                else if (!isSameValue(lastUnreadCount.getLetterCount() ,unreadCount.getLetterCount())) isShowRedDot = true;
                if (isShowRedDot) tabLayout.setTabRedCount(0, unreadCount.getLetterCount());
            } else tabLayout.setTabRedCount(0, 0);
            if (unreadCount.getSystemCount() > 0) {
                boolean isShowRedDot = false;
                if (lastUnreadCount == null) isShowRedDot = true;
                else if (!isSameValue(lastUnreadCount.getSystemCount() ,unreadCount.getSystemCount())) isShowRedDot = true;
                if (isShowRedDot) tabLayout.setTabRedCount(2, unreadCount.getSystemCount());
            } else tabLayout.setTabRedCount(2, 0);
            // Stored only after all three comparisons, so the next call compares against this
            // whole result.
            lastUnreadCount = unreadCount;
        }
        //设置应用上的桌面数字角标
        if(unreadCount != null) {
            // The launcher badge gets the sum of the three counts, for example 2 + 0 + 1 = 3. It
            // is only set when the sum is not negative.
            int unreadMsg = unreadCount.getCommentCount() + unreadCount.getLetterCount() + unreadCount.getSystemCount();
            if(unreadMsg >= 0) {
                BadgeUtils.setBadgeCount(BaseApplication.getAppContext(), unreadMsg);
            }
        }
    }

    /**
     * Asks the presenter for fresh counts, then posts MessageCount so any other EventBus
     * subscriber can refresh its own count.
     */
    @Override
    public void onMessagesChanged() {
        messagePresenter.reset(userId);
        // 通知更新未读消息数
        EventBus.getDefault().post(new MessageCount());
    }

    private boolean isSameValue(int a,int b) {
        if (a == b) {
            return true;
        }
        return false;
    }

    @Override
    public void onUserUpdated(BaseResponse baseResponse) {

    }

    @Override
    public void onCountUpdated(MessageCountResult messageCount) {

    }

    /**
     * Any tab change leaves edit mode. The old fragment is found by equality with currentFragment
     * and switched off first, because currentFragment is overwritten just after. The index then
     * maps 0 to letters, 1 to comments and anything else to system, and the pager follows.
     */
    @Override
    public void onTabSelected(int tabIndex) {
        navigationBar.setRightIcon(getResources().getDrawable(com.hihonor.community.R.drawable.unselected_all));
        bottomLayout.setVisibility(View.GONE);
        currentTab = tabIndex;
        editMode = false;
        if (currentFragment.equals(myLetterUserFragment)) {
            myLetterUserFragment.setEditMode(editMode);
        } else if (currentFragment.equals(commentFragment)) {
            commentFragment.clearSelection(editMode);
        } else if (currentFragment.equals(systemFragment)) {
            systemFragment.setEditMode(editMode);
        }
        if (currentTab == 0) {
            currentFragment = myLetterUserFragment;
        } else if (currentTab == 1) {
            currentFragment = commentFragment;
        } else {
            currentFragment = systemFragment;
        }
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * 触屏事件
     */
    private float touchDownX;
    private float touchDownY;
    private float touchX;
    private float touchY;
    /**
     * 移动距离是否超出阈值
     */
    public boolean moved = false;

    /**
     * On ACTION_DOWN the start point is recorded and moved is reset. On ACTION_MOVE, moved becomes
     * true once x or y has drifted more than 5 dp from the start. For example, if 5 dp is 15 px,
     * going from x=100 to x=120 sets it. The event is always passed on to super, so touches are
     * never consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchX = event.getX();
            touchY = event.getY();
            moved = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
            // 判断滑动距离阈值
            if (Math.abs(touchX - touchDownX) > DisplayUtils.dp2px(this, 5.0F)) {
                /* 事件不是点击事件 */
                moved = true;
            }
            if (Math.abs(touchY - touchDownY) > DisplayUtils.dp2px(this, 5.0F)) {
                /* 事件不是点击事件 */
                moved = true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * In edit mode, back only leaves edit mode. Otherwise, if the page was opened with a
     * messageType, it starts MainActivity instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            editMode = false;
            bottomLayout.setVisibility(View.GONE);
            navigationBar.setRightIcon(getResources().getDrawable(com.hihonor.community.R.drawable.unselected_all));
            if (currentTab == 0) {
                myLetterUserFragment.setEditMode(editMode);
            } else if (currentTab == 1) {
                commentFragment.clearSelection(editMode);
            } else {
                systemFragment.setEditMode(editMode);
            }
        } else {
            if (TextUtils.isEmpty(messageType)) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Cancel just closes the dialog. Continue runs the action for currentTab and then closes:
     * markAllRead for letters, deleteAll for comments and queryAllMessages for system.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.hihonor.community.R.id.button_dialog_modifyCountry_cancel) {
            markTipsDialog.cancel();
        } else if (v.getId() == com.hihonor.community.R.id.button_dialog_modifyCountry_continue) {
            if (currentTab == 0) {
                myLetterUserFragment.markAllRead();
            } else if (currentTab == 1) {
                commentFragment.deleteAll();
            } else {
                systemFragment.queryAllMessages();
            }
            markTipsDialog.cancel();
        }
    }

    /**
     * initView must come before initData, which uses the found views, and initListener must come
     * last because it uses the fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.hihonor.community.R.layout.activity_my_message);
        initView();
        initData();
        initListener();
    }

    /**
     * Runs each time the page returns to the foreground, so the tab red counts and the badge are
     * refreshed then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 请求未读消息数
        messagePresenter.reset(userId);
    }
}
