/*
 * Shows a paged, pull-to-refresh list of forum topics, with two header tabs that switch the sort
 * type between "8" and "2". ForumDataLoader performs the loads and calls back into this activity:
 * showSearchResults replaces the list and resets the page counter, showFollowingUsers appends a
 * further page, and showEmpty marks a load-more as failed. sortType decides which page counter and
 * which trailing sort argument each request uses, and the counters are advanced in the callbacks
 * rather than when a request is sent. Views, then data, then listeners are set up in that order,
 * both on creation and on every new intent.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.BaseTopicListAdapter;
import com.hihonor.community.bean.BannerBean;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentListView;
import unnamed.ForumDataLoader;
import unnamed.ForumViewCallback;
import unnamed.LoginRequired;

@LoginRequired(needLogin = false)
public class HotPostsActivity extends BaseActivity implements View.OnClickListener, ContentListView, ForumViewCallback {

    private ForumDataLoader presenter;
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseTopicListAdapter topicAdapter;
    // header相关
    private View headerView;
    private FloatingActionButton fab;
    private TextView hotTabView;
    private TextView newTabView;
    private View hotLineView;
    private View newLineView;
    /**
     * Next page to request for each tab; while sortType is "8" newPage is used, and for any other
     * value hotPage is used.
     */
    private int hotPage = 1;
    private int newPage = 1;
    private NavigationBar navigationBar;
    /**
     * Current tab: "8" for the hot tab and "2" for the new tab; the list starts on "8".
     */
    private String sortType = "8";
    /**
     * Trailing sort argument sent with requests: hotSortType goes with "8" and newSortType with
     * the other tab.
     */
    private String newSortType = "5";
    private String hotSortType = "0";

    private void initViews() {
        fab = findViewById(R.id.fab);
        navigationBar = findViewById(R.id.navigationBar);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView_partDetail_content);
        // header
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_forum, null);
        hotTabView = headerView.findViewById(R.id.textView_headerForum_hot);
        newTabView = headerView.findViewById(R.id.textView_headerForum_new);
        hotLineView = headerView.findViewById(R.id.view_headerForum_hot_line);
        newLineView = headerView.findViewById(R.id.view_headerForum_new_line);
    }

    private void initData() {
        navigationBar.setTitleText(getString(R.string.Activity_hot_posts));
        presenter = new ForumDataLoader(this, this,this);
        topicAdapter = new BaseTopicListAdapter(this, null);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A new intent runs this again on the same list, so the listener added before goes first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 显示和隐藏fab
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Because position 0 is the header, the button only appears once the first visible
                // row is 2 or higher, for example after scrolling past the header and the first
                // topic.
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                if (position > 1) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        // Keeps the tab header shown together with the empty view, so the tabs can still be
        // switched when a list is empty.
        topicAdapter.setHeaderAndEmpty(true);
        topicAdapter.setForumNameVisible(true);

        topicAdapter.bindToRecyclerView(recyclerView);
        topicAdapter.setLoadMoreView(new LoadMoreView());
        // emptyView comes from the base activity; it is only set when the adapter has none,
        // because initData runs again on each new intent.
        if (topicAdapter.getEmptyView() == null) {
            topicAdapter.setEmptyView(emptyView);
        }
        topicAdapter.addHeaderView(headerView);
        hideEmptyView();
        // The first load is always page 1 of sort "8" with hotSortType.
        presenter.loadTopicListPaged(1, null, sortType, "",hotSortType);
    }

    private void initListeners() {

        fab.setOnClickListener(this);
        newTabView.setOnClickListener(this);
        hotTabView.setOnClickListener(this);
        refreshLayout.setHeaderView(createLoadingView());
        refreshLayout
                .setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads page 1 of the current tab, pairing it with that tab's own
                        // trailing sort argument.
                        setRefreshState(refreshLayout, true);
                        if (sortType.equals("8")){
                        presenter.loadTopicListPaged(1, null,
                        sortType, "",hotSortType);
                    }else{
                        presenter.loadTopicListPaged(1, null,
                        sortType, "",newSortType);
                    }
                    }
                });

        topicAdapter.setEnableLoadMore(true);
        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The "8" tab counts its pages in newPage and the other tab in hotPage, the same
                // pairing that showFollowingUsers uses when it advances them.
                int page = 1;
                if (sortType.equals("8")) {
                    page = newPage;
                } else {
                    page = hotPage;
                }
                if (sortType.equals("8")) {
                    presenter.loadTopicList(null, page, sortType, "", hotSortType);
                } else {
                    presenter.loadTopicList(null, page, sortType, "", newSortType);
                }
            }

        }, recyclerView);
    }

    @Override
    public void onGoHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void showCategories(List<ForumItem> list) {

    }

    @Override
    public void showRecentContracts(List<ForumCategoryBean> list) {

    }

    @Override
    public void showPage(boolean visible, List<BannerBean> list) {

    }

    @Override
    public void showFollowingUsers(List<TopicBase> topicBaseList) {
        if (sortType.equals("8")) {
            newPage += 1;
        } else {
            hotPage += 1;
        }
        if (topicBaseList == null || topicBaseList.size() == 0) {
            topicAdapter.loadMoreEnd();
            return;
        }

        List<MultiItemEntity> newData = new ArrayList<>();
        if (topicBaseList != null) {
            newData.addAll(topicBaseList);
        }

        topicAdapter.addData(newData);
        topicAdapter.loadMoreComplete();
    }

    @Override
    public void showSearchResults(List<TopicBase> topicBaseList) {
        if (topicBaseList == null || topicBaseList.size() == 0) {
            getEmptyView(163);
        }

        refreshLayout.setRefreshing(false);
        if (sortType.equals("8")) {
            newPage = 2;
        } else {
            hotPage = 2;
        }

        List<MultiItemEntity> newData = new ArrayList<>();
        if (topicBaseList != null) {
            newData.addAll(topicBaseList);
        }

        topicAdapter.setNewData(newData);
        topicAdapter.loadMoreComplete();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onRefresh() {
        setRefreshState(refreshLayout, true);
        presenter.loadTopicListPaged(1, null, sortType, "",hotSortType);
    }

    @Override
    public void showEmpty() {
        // Marks the pending load-more as failed.
        topicAdapter.loadMoreFail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forum);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent runs first so the setup methods see the new intent; all three then run again
        // on the existing list, which is why initData clears old scroll listeners.
        super.onNewIntent(intent);
        setIntent(intent);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 3:
                if(data != null){
                    int itemPosition = data.getIntExtra("itemPosition",0);
                    int viewNum = data.getIntExtra("VIEW_NUM",0);
                    int commentNum = data.getIntExtra("COMMENT_NUM",0);
                    TopicBase topicBase = (TopicBase)topicAdapter.getData().get(itemPosition);
                    topicBase.setTotalViews(String.valueOf(viewNum));
                    topicBase.setTotalReplies(String.valueOf(commentNum));
                    topicAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Hides the button straight away; the scroll listener shows it again only after
                // the list moves past row 1.
                fab.hide();
                recyclerView.scrollToPosition(0);
                break;
            case R.id.textView_headerForum_hot:
                // Only acts when the hot tab is not already selected. It restyles both tabs,
                // clears the list and requests page 1 of sort "8"; showSearchResults then sets
                // newPage to 2.
                if (!sortType.equals("8")) {
                    hotLineView.setVisibility(View.VISIBLE);
                    newLineView.setVisibility(View.INVISIBLE);
                    hotTabView.setBackgroundResource(R.drawable.button_round_white);
                    newTabView.setBackgroundResource(0);
                    newTabView.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    hotTabView.setTextColor(Color.BLACK);
                    sortType = "8";
                    topicAdapter.setNewData(null);
                    hideEmptyView();
                    presenter.loadTopicListPaged(1, null,sortType, "",hotSortType);
                }
                break;
            case R.id.textView_headerForum_new:
                // Same as the hot tab but for sort "2" with newSortType; hotPage becomes 2 when
                // the first page arrives.
                if (!sortType.equals("2")) {
                    newLineView.setVisibility(View.VISIBLE);
                    hotLineView.setVisibility(View.INVISIBLE);
                    hotTabView.setBackgroundResource(0);
                    newTabView.setBackgroundResource(R.drawable.button_round_white);
                    hotTabView.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    newTabView.setTextColor(Color.BLACK);
                    sortType = "2";
                    topicAdapter.setNewData(null);
                    hideEmptyView();
                    presenter.loadTopicListPaged(1, null,sortType, "",newSortType );
                }
                break;
            default:
                break;
        }
    }
}
