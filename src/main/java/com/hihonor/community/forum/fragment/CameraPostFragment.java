/*
 * Shows the photo area as two swipeable pages, popular and latest, under a centred tab strip with
 * a search bar above. onCreateView binds the views, then sets the cache size, builds the page and
 * title lists, attaches the adapter and tabs, and adds a listener that keeps the tab highlight in
 * step with swipes. The search bar is made visible only when the fragment has arguments. Tapping
 * it opens NewSearchActivity with a search request scoped to the "takePhoto" forum.
 */
package com.hihonor.community.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.forum.activity.NewSearchActivity;
import com.hihonor.community.widget.TabTitleCenterLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.ThirdAccountManager;

/**
 ** 拍照专区fragment
 */

public class CameraPostFragment extends BaseFragment {
    /**
     * Popular page at position 0 and latest page at position 1, matching the order of titles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager;

    @BindView(R.id.tab_my_camerapost)
    TabTitleCenterLayout tab_my_camerapost;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private FragmentListAdapter pagerAdapter;

    private List<String> titles;
    @BindView(R.id.ll_headViewForum_search)
    View ll_headViewForum_search;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("CameraPostFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_camerapost, null);
        unbinder = ButterKnife.bind(this, rootView);
        setPageLimit();
        initFragments();
        initAdapter();
        initTabs();
        bindPageListener();
        return rootView;
    }

    /**
     * 设置viewpager缓存页数
     */
    private void setPageLimit() {
        // With two pages, a limit of 2 keeps both alive while switching.
        viewpager.setOffscreenPageLimit(2);
    }

    private void initAdapter() {
        // The child manager is used because these pages are nested inside this fragment.
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new FragmentListAdapter(fragmentManager, 1, fragments);
        viewpager.setAdapter(pagerAdapter);
    }

    private void initFragments() {
        titles = new ArrayList<>();
        // Clearing first keeps the list at exactly two pages if the view is created again for the
        // same fragment instance.
        fragments.clear();

        PopularPostFragment popularPostFragment = PopularPostFragment.newInstance();
        fragments.add(popularPostFragment);
        titles.add(getResources().getString(R.string.popular));

        CameraPostLatestFragment cameraPostLatestFragment = CameraPostLatestFragment.newInstance();
        fragments.add(cameraPostLatestFragment);
        titles.add(getResources().getString(R.string.latest));
    }

    /**
     * viewpager 页滑动监听器
     */
    private void bindPageListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight matching the page after a swipe.
                tab_my_camerapost.selectTab(i);
            }
        });
    }

    private void initTabs() {
        tab_my_camerapost.setMyNotSelectTextSize(14);
        tab_my_camerapost.setMySelectTextSize(16);
        tab_my_camerapost.setData(titles);
        tab_my_camerapost.setViewPager(viewpager);
    }

    @Override
    public void onDestroy() {
        // Unbinding happens when the fragment is destroyed. The null check covers a fragment whose
        // view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the search bar keeps whatever visibility the layout gives it.
        if (getArguments() == null) {
            return;
        }
        ll_headViewForum_search.setVisibility(View.VISIBLE);

    }


    @OnClick(value = {R.id.ll_headViewForum_search})
    public void onclick(View v) {
        int id = v.getId();
        if (id == R.id.ll_headViewForum_search) {// 搜索
            Intent intent = new Intent(getActivity(), NewSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request asks for page 1 with 10 results in the "takePhoto" forum for the current
            // account's open id. The constructor's "1" and "13" are passed as they stand.
            TopicQueryRequest topicQueryRequest = new TopicQueryRequest("1", "13");
            topicQueryRequest.setForumId("takePhoto");
            topicQueryRequest.setPageIndex("1");
            topicQueryRequest.setPageSize("10");
            topicQueryRequest.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
            // The whole request object travels under the "forumId" key, and isQuestionSearch is
            // set to false.
            intent.putExtra("forumId", topicQueryRequest);
            intent.putExtra("isQuestionSearch", false);
            startActivityByIntent(intent);
        }
    }
}
