/*
 * Shows four tabbed pages for one user: posts, comments, likes and sections, each a fragment in a
 * ViewPager under a centred tab strip. onCreate finds the views and builds the fragments and
 * titles from the launching intent. It then hands the fragments to the pager adapter and the
 * titles to the tab strip. Finally it keeps the strip's selection in step with page changes.
 * loadFragments must run before setupViewPager and setupTabs, since both read the lists it fills.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;
import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.forum.fragment.MyCommentFragment;
import com.hihonor.community.forum.fragment.MyLikesFragment;
import com.hihonor.community.forum.fragment.MyPostFragment;
import com.hihonor.community.forum.fragment.MySectionsFragment;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.widget.TabTitleCenterLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginRequired;

@LoginRequired(needLogin = true)
public class MyActivitiesActivity extends BaseActivity
{
  private FragmentManager fragmentManager;
  
  /**
   * Filled in tab order, so index i here matches tabTitles index i and pager position i.
   */
  private List<Fragment> fragments = new ArrayList<>();
  
  private FragmentListAdapter pagerAdapter;
  
  private TabTitleCenterLayout tabLayout;
  
  /**
   * Built alongside fragments, one title per fragment in the same order.
   */
  private List<String> tabTitles;
  
  private String userId;
  
  private ViewPager viewPager;
  
  private void addPageChangeListener()
  {
    // keeps the tab strip in step with the pager
    this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        // The pager position doubles as the tab index because both lists share the same order.
        MyActivitiesActivity.this.tabLayout.selectTab(position);
      }
      
      @Override
      public void onPageScrolled(int position, float offset, int offsetPixels) {}
      
      @Override
      public void onPageScrollStateChanged(int state) {}
    });
  }
  
  private void initViews()
  {
    this.tabLayout = ((TabTitleCenterLayout)findViewById(R.id.tab_my_activity));
    this.viewPager = ((ViewPager)findViewById(R.id.vp_my_activities));
    // A limit of 4 keeps up to four pages on each side alive, so with four pages none is destroyed
    // when switching tabs.
    this.viewPager.setOffscreenPageLimit(4);
  }
  
  private void loadFragments()
  {
    Intent intent = getIntent();
    if (intent == null) {
      // Without an intent the method returns early and no pages or titles are created.
      return;
    }
    // The user id is passed to every page unchanged, even if the extra is absent.
    this.userId = intent.getStringExtra("userId");
    this.tabTitles = new ArrayList<>();
    Bundle arguments = new Bundle();
    arguments.putString("userId", this.userId);
    // The topic-type list is a fixed comma-separated string and is not read from the intent.
    arguments.putString("topicType", "1,3,4,5,6,18");
    // every page gets the same arguments
    Fragment postFragment = new MyPostFragment();
    postFragment.setArguments(arguments);
    this.fragments.add(postFragment);
    this.tabTitles.add(getResources().getString(R.string.posts));
    Fragment commentFragment = new MyCommentFragment();
    commentFragment.setArguments(arguments);
    this.fragments.add(commentFragment);
    this.tabTitles.add(getResources().getString(R.string.Comments));
    Fragment likesFragment = new MyLikesFragment();
    likesFragment.setArguments(arguments);
    this.fragments.add(likesFragment);
    this.tabTitles.add(getResources().getString(R.string.my_activity_likes));
    Fragment sectionsFragment = new MySectionsFragment();
    sectionsFragment.setArguments(arguments);
    this.fragments.add(sectionsFragment);
    this.tabTitles.add(getResources().getString(R.string.my_activity_sections));
  }
  
  private void setupTabs()
  {
    // Unselected titles use size 14 and the selected title uses 16.
    this.tabLayout.setMyNotSelectTextSize(14.0F);
    this.tabLayout.setMySelectTextSize(16.0F);
    this.tabLayout.setTabAlign(this.tabTitles);
    // The strip is given the pager here; addPageChangeListener separately makes page swipes select
    // the matching tab.
    this.tabLayout.setViewPager(this.viewPager);
  }
  
  private void setupViewPager()
  {
    this.fragmentManager = getSupportFragmentManager();
    this.pagerAdapter = new FragmentListAdapter(this.fragmentManager, 1, this.fragments);
    this.viewPager.setAdapter(this.pagerAdapter);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_activities);
    initViews();
    loadFragments();
    setupViewPager();
    setupTabs();
    addPageChangeListener();
  }
}
