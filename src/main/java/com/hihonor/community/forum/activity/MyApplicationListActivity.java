/*
 * Shows the user's campaign applications as a paged, pull-to-refresh list. onCreate runs initViews
 * to read the extras and build the presenter and adapter, then bindListeners, then refreshList,
 * which loads page 0. onRefreshDataLoaded replaces the rows, onLoadMoreDataLoaded appends them,
 * and onLoadMoreFailed moves pageIndex back one page. The row's operate button opens the post
 * composer (request 161) or the existing post. A returned post is sent as attend state 2 for the
 * tapped row, and onJoinResult reloads the whole list.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.ApplicationListAdapter;
import com.hihonor.community.bean.ActivityBean;
import com.hihonor.community.bean.request_bean.ActivityAttendRequest;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;

import java.util.List;

import unnamed.ActivityDetailListener;
import unnamed.ActivityDetailResponse;
import unnamed.ActivityPresenter;
import unnamed.ApplicationListPresenter;
import unnamed.ApplicationListView;
import unnamed.BaseResponse;
import unnamed.LoginRequired;
import unnamed.ThirdAccountManager;

/**
 * 我的申请列表
 */
@LoginRequired(needLogin = true)
public class MyApplicationListActivity extends BaseActivity implements ApplicationListView, ActivityDetailListener {
    private RecyclerView recyclerView;
    private NavigationBar navigationBar;
    private SuperSwipeRefreshLayout refreshLayout;

    private ApplicationListAdapter applicationListAdapter;
    private ApplicationListPresenter applicationListPresenter;
    /**
     * 当前点击的item位置，0就是第一行。
     */
    private int selectedPosition;

    /**
     * Kept from the latest operate-button tap; onActivityResult reads its activity id after the
     * composer returns.
     */
    private ActivityBean selectedApplication;

    private String forumId;

    private String categoryId;

    /**
     * 当前加载的页
     */
    private int pageIndex = 1;
    /**
     * 每页显示的个数。
     */
    private int pageSize = 10;

    public MyApplicationListActivity() {
    }

    private void refreshList() {
        showLoading();
        // Paging restarts at 0, so the first loadNextPage asks for page 1.
        pageIndex = 0;
        applicationListPresenter.loadPage(0);
    }

    private void bindListeners() {
        refreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(refreshLayout, true);
                refreshList();
            }
        });

        applicationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_application_operate) {
                    ActivityBean activityBean = (ActivityBean) adapter.getItem(position);
                    selectedApplication = activityBean;
                    selectedPosition = position;
                    // attendState is parsed from a string; a non-numeric value throws
                    // NumberFormatException, and values other than 1 and 2 do nothing.
                    int state = Integer.parseInt(activityBean.getAttendState());
                    switch (state) {
                        case 1:
                            Intent intent = new Intent(MyApplicationListActivity.this, SendNormalPostActivity.class);
                            intent.putExtra("title", getResources().getText(R.string.post));
                            // The row's topic id is passed under the "forumId" key to the
                            // composer.
                            intent.putExtra("forumId", selectedApplication.getTopicId());
                            intent.putExtra("categoryId", categoryId);
                            intent.putExtra("isAgPost", true);
                            intent.putExtra("activity_name",activityBean.getTitle());
                            // Request code 161 is matched in onActivityResult.
                            startActivityForResult(intent, 161);
                            return;
                        case 2:
                            Intent intent2 = PostDetailActivity.getIntentForPost(MyApplicationListActivity.this, activityBean.getTopicId());
                            startActivity(intent2);
                            break;
                        default:
                            break;
                    }
                }
            }

        });

        // 点击加载更多的事件
        applicationListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a refresh pageIndex is 0, so this asks for page 1; if that fails,
                // onLoadMoreFailed sets it back to 0 and the retry asks for 1 again.
                loadNextPage();
            }
        }, recyclerView);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        pageIndex = pageIndex + 1;
        applicationListPresenter.loadPage(pageIndex);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        categoryId = getIntent().getStringExtra("categoryId");
        forumId = getIntent().getStringExtra("forumId");

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar_draft_list);
        navigationBar.setTitleText(R.string.Activity_application_center);

        recyclerView = (RecyclerView) findViewById(R.id.rv_draft_list);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_draft_list);
        refreshLayout.setHeaderView(createLoadingView());

        applicationListPresenter = new ApplicationListPresenter(this, this,
                ThirdAccountManager.getInstance().getOpenId());
        // Starts with no rows; onRefreshDataLoaded fills it after the first load.
        applicationListAdapter = new ApplicationListAdapter(null, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        applicationListAdapter.bindToRecyclerView(recyclerView);
        // An empty view is set only if the adapter has none yet.
        if (applicationListAdapter.getEmptyView() == null) {
            applicationListAdapter.setEmptyView(getEmptyView(160));
        }
        applicationListAdapter.setEnableLoadMore(true);
        applicationListAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    @Override
    public void onLoadMoreFailed() {
        // Marks the footer as failed and undoes loadNextPage's increment, so a retry asks for the
        // same page.
        applicationListAdapter.loadMoreFail();
        pageIndex = pageIndex - 1;
    }

    @Override
    public void onLoadMoreDataLoaded(List<ActivityBean> data) {
        // An empty page ends load-more without adding rows.
        if (data == null || data.isEmpty()) {
            applicationListAdapter.loadMoreEnd();
            return;
        }
        // 如果没有更多内容了，就加载完毕
        if (data.size() < pageSize) {
            applicationListAdapter.loadMoreEnd();
        } else {
            applicationListAdapter.loadMoreComplete();
        }
        applicationListAdapter.addData(data);
    }

    @Override
    public void onRefresh() {
        // The presenter's refresh callback runs the same full reload as pull-to-refresh.
        refreshList();
    }

    @Override
    public void onRefreshFailed() {
        // Stops the pull indicator before showing the empty view.
        setRefreshState(refreshLayout, false);
        showEmptyView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_list);
        initViews();
        bindListeners();
        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As MyApplicationActivity does for 160: the returned post joins the tapped row's campaign.
        if (resultCode == RESULT_OK && requestCode == 161) {
            // A fresh request is built here rather than shared, taking the activity id from the
            // tapped row and the topic id from the returned post; the reply goes to onJoinResult.
            ActivityAttendRequest request = new ActivityAttendRequest();
            request.setActivityId(selectedApplication.getActivityId());
            request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
            request.setTopicId(data.getStringExtra("postId"));
            request.setAttendState(String.valueOf(2));
            new ActivityPresenter(this, this).submitAttendState(request);
        }
    }

    @Override
    public void onActivityDetailLoaded(ActivityDetailResponse response) {
    }

    @Override
    public void onJoinResult(BaseResponse response) {
        // Whatever the outcome, the list is reloaded from page 0 so the row shows the server's
        // current state.
        refreshList();
    }

    @Override
    public void onRefreshDataLoaded(List<ActivityBean> data) {
        // The indicator stops before either branch, so both paths end the refresh.
        setRefreshState(refreshLayout, false);
        // An empty first page clears the adapter's rows and shows the empty view.
        if (data == null || data.isEmpty()) {
            applicationListAdapter.setNewData(null);
            showEmptyView();
            return;
        }
        applicationListAdapter.setNewData(data);
        // 如果没有更多内容了，就加载完毕
        if (data.size() < pageSize) {
            applicationListAdapter.loadMoreEnd();
        }
    }
}
