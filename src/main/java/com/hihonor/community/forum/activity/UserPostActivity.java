/*
 * Shows a signed-in user's posts and replies as two swipeable pages under a centred tab strip,
 * with a title-bar popup that switches the post type. onCreate wires things in a fixed order: it
 * looks up the views, builds the two fragments and their titles, attaches the pager adapter and
 * tabs, and then adds a page listener that keeps the tab strip in step with swipes. The chosen
 * type lives in topicType. Both fragments get its starting value through their arguments. Every
 * later change is broadcast as a PostTypeBean on the default EventBus, not through the arguments.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;
import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.bean.PostTypeBean;
import com.hihonor.community.forum.fragment.MyCommentFragment;
import com.hihonor.community.forum.fragment.MyPostFragment;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.util.PopupBuilder;
import com.hihonor.community.widget.TabTitleCenterLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoginRequired;

/**
 ** 我的发帖页面
 */

@LoginRequired(needLogin = true)
public class UserPostActivity extends BaseActivity {

    /**
     * Page list handed to the pager adapter: position 0 is the posts page and position 1 the
     * replies page, in the same order as tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager;

    private ViewPager viewPager;

    private TabTitleCenterLayout tabLayout;

    private MyPostFragment postFragment;
    private MyCommentFragment commentFragment;

    /**
     * Tab labels, filled in step with fragments so that index i of both lists describes the same
     * page.
     */
    private List<String> tabTitles;

    private NavigationBar navigationBar;

    /**
     * Read from the launching Intent's "userId" extra and passed to both pages unchanged; it is
     * null if the caller did not supply it.
     */
    private String userId;

    private FragmentListAdapter pagerAdapter;

    /**
     * Built on the first title tap and reused afterwards, so the three option labels below are
     * only non-null after that first tap.
     */
    private PopupBuilder typePopup;

    /**
     * Current type code for the pages; it starts as "1", the same value the normal option sets.
     */
    private String topicType = "1";

    /**
     * Option labels inside the popup; the chosen one is painted bar_grey and the other two
     * textColorPrimaryLight.
     */
    private TextView normalTypeText, quitTypeText, votingTypeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        // initViews must run first because initPager, initTabs and bindPageListener all use the
        // views it looks up. initFragments must come before initPager and initTabs so the page and
        // title lists are filled before they are handed over.
        initViews();
        initFragments();
        initPager();
        initTabs();
        bindPageListener();
    }

    private void initPager() {
        fragmentManager = getSupportFragmentManager();
        // Created after initFragments has filled the list, so the adapter starts with both pages.
        pagerAdapter = new FragmentListAdapter(fragmentManager, 1, fragments);
        viewPager.setAdapter(pagerAdapter);

    }

    private void initFragments() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");

        tabTitles = new ArrayList<>();

        // A single Bundle is set as the arguments of both fragments, so both receive the same
        // userId and the topicType current at this moment, which is "1" on a fresh start.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("topicType", topicType);

        // On the first call both fragments are always created here; the null checks only change
        // anything if this method runs again.
        if (postFragment == null) {
            postFragment = new MyPostFragment();
        }
        postFragment.setArguments(bundle);
        fragments.add(postFragment);
        tabTitles.add(getResources().getString(R.string.posts));

        if (commentFragment == null) {
            commentFragment = new MyCommentFragment();
        }
        commentFragment.setArguments(bundle);
        fragments.add(commentFragment); 
        tabTitles.add(getResources().getString(R.string.replies));

    }


    /**
     * viewpager 页滑动监听器
     */
    private void bindPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight matching the page after a swipe. Tab taps drive the
                // pager through setViewPager in initTabs.
                tabLayout.selectTab(i);
            }
        });
    }

    private void initViews() {
        navigationBar = findViewById(R.id.navigationBar);
        tabLayout = findViewById(R.id.tab_my_post);
        viewPager = findViewById(R.id.view_pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        // Tapping the title toggles the type popup: the first tap builds it, and each later tap
        // shows it if hidden or dismisses it if showing.
        navigationBar.setNavTitleViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typePopup == null) {
                    PopupBuilder popupBuilder = new PopupBuilder(UserPostActivity.this);
                    popupBuilder.setLayoutRes(R.layout.popupwindow_user_post_type);
                    popupBuilder.setAnchorView(navigationBar);
                    popupBuilder.setSize(-1.0F, -2.0F);
                    popupBuilder.setAlpha(0);
                    popupBuilder.addViewId(R.id.tv_normal);
                    popupBuilder.addViewId(R.id.tv_Quit);
                    popupBuilder.addViewId(R.id.tv_Voting);

                    popupBuilder.setOnClickListener2(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Each branch sets topicType, posts it as a PostTypeBean for the
                            // pages, retitles the bar and greys out the chosen option. The tv_Quit
                            // entry sets "5" with the qa title, and tv_Voting sets "3" with the
                            // voting title.
                            if(view.getId() == R.id.tv_Quit){
                                topicType = "5";
                                EventBus.getDefault().post(new PostTypeBean(topicType));
                                navigationBar.setTitleText(getResources().getString(R.string.qa));
                                navigationBar.setTitleIcon(getResources().getDrawable(R.drawable.post_type));

                                votingTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                                quitTypeText.setTextColor(getResources().getColor(R.color.bar_grey));
                                normalTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                            }else if(view.getId() == R.id.tv_Voting){//投票
                                topicType = "3";
                                EventBus.getDefault().post(new PostTypeBean(topicType));
                                navigationBar.setTitleText(getResources().getString(R.string.voting));
                                navigationBar.setTitleIcon(getResources().getDrawable(R.drawable.post_type));

                                votingTypeText.setTextColor(getResources().getColor(R.color.bar_grey));
                                quitTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                                normalTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                            }else {//正常
                                // Any other registered view, in practice tv_normal, lands here and
                                // resets the type to "1" with the normal title.
                                topicType = "1";
                                EventBus.getDefault().post(new PostTypeBean(topicType));
                                navigationBar.setTitleText(getResources().getString(R.string.post_list_normal));
                                navigationBar.setTitleIcon(getResources().getDrawable(R.drawable.post_type));

                                votingTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                                quitTypeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
                                normalTypeText.setTextColor(getResources().getColor(R.color.bar_grey));

                            }
                            // The popup closes after every choice, so the next title tap opens it
                            // again instead of closing it.
                            typePopup.dismiss();
                        }
                    });
                    popupBuilder.setGravity(Gravity.END);
                    popupBuilder.create();
                    typePopup = popupBuilder;
                    // These lookups come after create(), so the content view exists. The click
                    // listener above reads them only on a later click, by which time they are
                    // assigned.
                    normalTypeText = typePopup.getContentView().findViewById(R.id.tv_normal);
                    quitTypeText = typePopup.getContentView().findViewById(R.id.tv_Quit);
                    votingTypeText = typePopup.getContentView().findViewById(R.id.tv_Voting);
                }

                if (typePopup.getPopupWindow().isShowing()) {
                    typePopup.dismiss();

                } else {
                    typePopup.show();
                }
            }
        });
        // The starting title matches the initial topicType of "1".
        navigationBar.setTitleText(getResources().getString(R.string.post_list_normal));
        navigationBar.setTitleIcon(getResources().getDrawable(R.drawable.post_type));

    }

    private void initTabs() {

        // Unselected labels get size 14 and the selected label 16, in whatever unit
        // TabTitleCenterLayout applies.
        tabLayout.setMyNotSelectTextSize(14);
        tabLayout.setMySelectTextSize(16);

        // Titles are set before the pager is attached so the strip has one label per page.
        tabLayout.setData(tabTitles);
        tabLayout.setViewPager(viewPager);

    }
}
