/*
 * Shows one user's comments for one topic type as a pull-to-refresh list, backed by
 * CommentPresenter, whose results come back through onResult. onViewCreated sets up the refresh
 * listener, the adapter and the shared TopicListRequest, then sends the first request. Every later
 * request reuses that same request object and changes its page index and topic type. The
 * isLoadingMore flag, set around each call, tells onResult whether to replace the rows or append
 * them. The needRefresh flag decides whether an edit event triggers a reload.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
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
import com.hihonor.community.adapter.MyCommentAdapter;
import com.hihonor.community.bean.MyTopicBean;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.PostTypeBean;
import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommentActionListener;
import unnamed.CommentListResult;
import unnamed.CommentPresenter;
import unnamed.ResultCallback2;
import unnamed.ThirdAccountManager;

/**
 * Paged list of comments. Page 1 is loaded first, on refresh, in onRefresh() and on a post-type event.
 * Later pages are appended through load-more until loadedCount equals the reported total.
 */
public class MyCommentFragment extends BaseFragment implements ResultCallback2, CommentActionListener {
    /**
     * Created in onCreateView, so it already exists when onViewCreated sends the first request.
     */
    private CommentPresenter presenter;
    @BindView(R.id.common_recyclerview)
    protected RecyclerView recyclerView;
    @BindView(R.id.common_swipeRefreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to the adapter's constructor; onResult clears it before a fresh page 1 is shown.
     */
    private List<MyTopicBean> comments;
    /**
     * A 1-based page index. It is raised by one before each load-more request and lowered by one
     * again if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private TopicListRequest request;
    private boolean isLoadingMore = false;
    private MyCommentAdapter adapter;
    /**
     * Counts the rows received so far. A fresh load sets it to page 1's size, and each appended
     * page adds its size; it is then compared with the server's total.
     */
    private int loadedCount = 0;
    /**
     * initRequest replaces this starting value with the "topicType" argument, and onPushEvent can
     * replace it later.
     */
    private String topicType = "4";
    private String userId;
    private Unbinder unbinder;
    private boolean needRefresh = false;

    /**
     * Precondition: the fragment's arguments Bundle must be set and hold "topicType" and "userId".
     */
    private void initRequest() {
        request = new TopicListRequest();
        topicType = getArguments().getString("topicType");
        userId = getArguments().getString("userId");
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        request.setUserId(userId);
        request.setPageIndex(String.valueOf(pageNum));
        request.setPageSize(String.valueOf(pageSize));
        request.setTopicType(topicType);
    }

    private void initRefresh() {
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                // A pull-to-refresh always restarts at page 1 with the current topic type.
                pageNum = 1;
                request.setPageIndex(String.valueOf(pageNum));
                presenter.loadComments(request);
                isLoadingMore = false;
            }
        });
    }

    private void initAdapter() {
        comments = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyCommentAdapter(comments, getActivity());
        adapter.setActionListener(this);
        adapter.bindToRecyclerView(recyclerView);
        // Load-more stays off until onResult finds that fewer rows than the reported total have
        // arrived.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.getEmptyView();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request is built; onResult lowers it again
                // if the request fails.
                pageNum++;
                isLoadingMore = true;
                request.setPageIndex(String.valueOf(pageNum));
                presenter.loadComments(request);
            }
        }, recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_common_list, null);
        unbinder = ButterKnife.bind(this, root);
        // Registered here for the @Subscribe handlers. The matching unregister(this) call is in
        // onDestroyView().
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        presenter = new CommentPresenter(getActivity(), this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view bindings are released here in onDestroy, while the event bus is unregistered
        // earlier, in onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only clears the flag, so after a resume an edit event reloads only if
        // setNeedRefresh(true) is called again.
        if (needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    public void onResult(CommentListResult result) {
        // The pull spinner and the loading dialog from onRefresh are both stopped before the
        // result is checked, whatever the outcome.
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();
        // A null result means the request failed.
        if (result == null) {
            // loading failed, now stop loading stuff
            if (!isLoadingMore) {
                adapter.loadMoreFail();
                adapter.setEmptyView(showEmptyView(166));
                // When a first page fails, the rows already shown are removed so that only the
                // empty view remains.
                if (comments != null && comments.size() > 0) {
                    comments.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.loadMoreFail();
                // For example, if page 3 fails, pageNum drops back to 2, so the next load-more
                // asks for page 3 again.
                pageNum--;
            }
            return;
        }
        // A non-null result with no comments: on a fresh load it shows the empty view, and during
        // load-more it ends paging.
        if (result == null || result.getCommentList() == null || result.getCommentList().size() <= 0) {
            // loading finished with empty data, now stop loading stuff
            if (!isLoadingMore) {
                adapter.setEmptyView(showEmptyView(166));
                if (comments != null && comments.size() > 0) {
                    comments.clear();
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            if (isLoadingMore) {
                adapter.addData(result.getCommentList());
                loadedCount += result.getCommentList().size();
                adapter.loadMoreComplete();
            } else {
                if (comments != null && comments.size() > 0) {
                    comments.clear();
                    adapter.notifyDataSetChanged();
                }
                adapter.addData(result.getCommentList());
                // Set rather than added, because a fresh load replaces every row.
                loadedCount = result.getCommentList().size();
            }
            // For example, with a total of "25" and a page size of 10, the count goes 10, then 20,
            // then 25. Load-more stays enabled until the third page makes the count equal the
            // total.
            if (!TextUtils.isEmpty(result.getTotalCount())) {
                // The total must be a numeric string for this comparison to work.
                if (Integer.parseInt(result.getTotalCount()) == loadedCount) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefresh();
        initAdapter();
        initRequest();
        presenter.loadComments(request);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        showLoadingDialog();
        pageNum = 1;
        request.setPageIndex(String.valueOf(pageNum));
        presenter.loadComments(request);
        isLoadingMore = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean event) {
        if (needRefresh) {
            needRefresh = false;
            pageNum = 1;
            isLoadingMore = false;
            request.setPageIndex(String.valueOf(pageNum));
            request.setTopicType(topicType);
            presenter.loadComments(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PostTypeBean event) {
        this.topicType = event.getPostType();
        pageNum = 1;
        isLoadingMore = false;
        request.setPageIndex(String.valueOf(pageNum));
        request.setTopicType(topicType);
        presenter.loadComments(request);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void setNeedRefresh(boolean refresh) {
        this.needRefresh = refresh;
    }
}
