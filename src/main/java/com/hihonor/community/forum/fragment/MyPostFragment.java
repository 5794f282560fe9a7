/*
 * Shows a user's own posts, optionally filtered by a topic type, as a paged, pull-to-refresh list.
 * setupList reads the "userId" and "topicType" arguments, gives the adapter this fragment as its
 * callback, and starts the first load through MyPostPresenter, which answers in onPostsLoaded. Two
 * EventBus events also reload page 1: a PostTypeBean switches the topic type and always reloads,
 * while a PostShareBean reloads only if the adapter earlier called setNeedRefresh(true). Every
 * reload resets pageIndex and loadingMore before the presenter call, so its response replaces the
 * list instead of extending it.
 */
package com.hihonor.community.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.MyPostAdapter;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.PostTypeBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommentActionListener;
import unnamed.MyPostPresenter;
import unnamed.PostListView;
import unnamed.TopicsResponse;

public class MyPostFragment extends BaseFragment implements PostListView, CommentActionListener {

    @BindView(R.id.swipeRefreshLayout_my_likes)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_my_likes)
    protected RecyclerView recyclerViewContent;
    private MyPostAdapter adapter;

    /**
     * 1-based page passed straight to the presenter. Reloads reset it to 1, load-more increments
     * it, and a null load-more response steps it back.
     */
    private int pageIndex = 1;  //默认当前index

    private Unbinder unbinder;
    private MyPostPresenter presenter;
    private String userId;
    /**
     * Handed to MyPostAdapter, which keeps it as its data list, so clearing it here changes the
     * rows shown.
     */
    private List<TopicBase> posts;
    /**
     * True from loadMore until the next reload; onPostsLoaded reads it to append or replace.
     */
    private boolean loadingMore = false;
    private int loadedCount = 0;
    /**
     * Filter sent with every load; it is null until read from the arguments and is replaced by
     * onPushEvent.
     */
    private String topicType = null;
    private boolean needsRefresh = false; // set through the adapter callback; checked on post edit events

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_likes, null);

        // This call on the default EventBus is paired with the one in onDestroyView, which runs
        // before the views are unbound.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a pending refresh flag on resume without reloading, so a PostShareBean event that
        // arrives afterwards no longer triggers a reload.
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();
    }

    private void setupList() {
        posts = new ArrayList<>();
        userId = getArguments().getString("userId");
        topicType = getArguments().getString("topicType");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewContent.setLayoutManager(linearLayoutManager);
        adapter = new MyPostAdapter(this.posts, getContext());
        adapter.setCallback(this);
        adapter.bindToRecyclerView(recyclerViewContent);

        adapter.getEmptyView();
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerViewContent);

        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                // Pull refresh leaves any empty view in place until onPostsLoaded handles the
                // response.
                reloadPosts(false);
            }
        });

        presenter = new MyPostPresenter(getContext(), this);

        // The first load passes true so that any empty view left over is hidden.
        reloadPosts(true);
    }

    /**
     * Resets to page 1 and clears loadingMore before calling the presenter, so onPostsLoaded
     * treats the response as a full replacement.
     */
    private void reloadPosts(boolean clearEmptyView) {
        if (clearEmptyView) {
            this.hideEmptyView();
        }
        pageIndex = 1;  //默认当前index
        loadingMore = false;
        this.presenter.loadPosts(userId, pageIndex, topicType);
    }

    /**
     * Advances the page before the request and marks it as load-more, so a null response steps the
     * page back and a good one is appended.
     */
    private void loadMore() {
        pageIndex++;
        loadingMore = true;
        this.presenter.loadPosts(userId, pageIndex, topicType);
    }

    @Override
    public void onRefresh() {
        // Unlike pull refresh, this path hides the empty view and shows no swipe header.
        super.onRefresh();
        reloadPosts(true);
    }

    @Override
    public void onPostsLoaded(TopicsResponse topicsResponse) {
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();

        if (null == topicsResponse) {
            if (!loadingMore) {
                adapter.loadMoreFail();
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
                if (null != posts && posts.size() > 0) {
                    posts.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }
            return;
        }
        if (topicsResponse != null && topicsResponse.getTopics() != null && topicsResponse.getTopics().size() > 0) {
            if (loadingMore) {
                adapter.addData(topicsResponse.getTopics());
                loadedCount += topicsResponse.getTopics().size();
                adapter.loadMoreComplete();
            } else {
                // posts is the adapter's own list, so clearing it and then calling addData leaves
                // only this page's rows.
                if (null != posts && posts.size() > 0) {
                    posts.clear();
                }
                adapter.addData(topicsResponse.getTopics());
                // 更新最新的数据
                loadedCount = topicsResponse.getTopics().size();
            }

            // With a total of "15" and a first page of 10 rows, loadedCount becomes 10 and
            // load-more is enabled; the next page adds 5, reaching 15, and load-more is disabled.
            if (!TextUtils.isEmpty(topicsResponse.getTotalTopics())) {
                if (Integer.parseInt(topicsResponse.getTotalTopics()) == loadedCount) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        } else {
            // An empty fresh load shows the empty view and clears the rows; an empty load-more
            // page ends paging through loadMoreEnd.
            if (!loadingMore) {
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
                if (null != posts && posts.size() > 0) {
                    posts.clear();
                }
                // 更新最新的数据
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Reloads page 1 only if the adapter flagged a change through setNeedRefresh. The flag is
     * consumed, so repeated events reload once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean postEditBean) {
        if (needsRefresh) {
            needsRefresh = false;
            pageIndex = 1;  //默认当前index
            loadingMore = false;
            this.presenter.loadPosts(userId, pageIndex, topicType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PostTypeBean postTypeBean) {
        // Always reloads page 1 with the new post type, whatever needsRefresh holds; the empty
        // view is not hidden first.
        topicType = postTypeBean.getPostType();
        pageIndex = 1;  //默认当前index
        loadingMore = false;
        this.presenter.loadPosts(userId, pageIndex, topicType);
    }

    /**
     * Called by the adapter. The flag is read by onPostEditEvent and cleared in onResume.
     */
    @Override
    public void setNeedRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

}
