/*
 * Shows paged user search results through the same presenter callbacks as the posts screen, but
 * always queries with searchUsers and a SearchRequest of type "User". startSearch fills that
 * request and posts message 0x101 after 300 ms, replacing any queued one, and the handler's reload
 * sends the query. pageIndex, isLoadingMore and loadedCount link refresh, load-more and
 * onSearchUsersResult, which replaces or appends rows. It inflates the fragment_search_posts
 * layout and binds the same view ids as the posts screen.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.SearchUserAdapter;
import com.hihonor.community.bean.UserGroupInfo;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.PostDetailBean;
import unnamed.PostDetailResult;
import unnamed.QuestionSearchPresenter;
import unnamed.QuestionSearchResult;
import unnamed.QuestionSearchView;
import unnamed.Resettable;

public class SearchUserFragment extends BaseFragment implements QuestionSearchView {
    @BindView(R.id.rv_search_posts)
    protected RecyclerView recyclerView;

    @BindView(R.id.tv_search_result)
    protected TextView tvResultNum;

    @BindView(R.id.sr_search_posts)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;
    private SearchUserAdapter adapter;
    private QuestionSearchPresenter presenter;
    /**
     * Reused for every query; startSearch overwrites its user, key, forum, site and paging fields,
     * and paging changes only the page index.
     */
    private SearchRequest searchRequest;
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<UserGroupInfo> users;
    /**
     * True from a load-more request until the next refresh or reload; results are appended while
     * it is true and replace the list while it is false.
     */
    private boolean isLoadingMore = false;
    /**
     * Rows shown so far; e.g. total 15 with pages of 10 reaches 10, then 15, and the second page
     * disables load-more.
     */
    private int loadedCount = 0;
    private SearchUserReloadHandler handler;
    private Resettable loadCallback;
    /**
     * Set only in onRefresh, so loadCallback.reset() runs once, after the first result that follows it.
     */
    private boolean refreshPending = false;

    /**
     * Calls reload on message 0x101, holding the fragment weakly so a queued message does not keep
     * it alive; nothing happens once it has been collected.
     */
    private static class SearchUserReloadHandler extends Handler {
        WeakReference<Fragment> fragmentRef;

        SearchUserReloadHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x101) {
                SearchUserFragment fragment = (SearchUserFragment) this.fragmentRef.get();
                if (fragment != null) {
                    fragment.reload();
                }
            }
        }
    }

    @Override
    public void onSearchPostsResult(QuestionSearchResult questionSearchResult) {

    }

    /**
     * Runs last in onViewCreated; startSearch uses the handler and request made here.
     */
    private void initHandlerAndRequest() {
        handler = new SearchUserReloadHandler(this);
        searchRequest = new SearchRequest();
        // 设置查询用户类型
        searchRequest.setSearchType("User");

    }

    /**
     * Pull-to-refresh reloads page 1 with the swipe indicator and leaves refreshPending untouched.
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off while page 1 reloads, so page 2 cannot be requested at the same
                // time.
                adapter.setEnableLoadMore(false);
                setRefreshState(swipeRefreshLayout, true);
                pageIndex = 1;
                searchRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.searchUsers(searchRequest);
                isLoadingMore = false;
            }
        });
    }

    /**
     * Unlike the posts screen, the empty view is set here as well, so it shows before the first
     * search; load-more stays off until a non-empty result.
     */
    private void initRecyclerView() {
        users = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SearchUserAdapter(users, getActivity());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        if (adapter.getEmptyView() == null) {
            tvResultNum.setVisibility(View.INVISIBLE);
            adapter.setEmptyView(showEmptyView(166));
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request and decremented again if that page comes back empty.
                pageIndex++;
                isLoadingMore = true;
                searchRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.searchUsers(searchRequest);
            }
        }, recyclerView);
    }

    public void setLoadCallback(Resettable loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Copies user, key and forum from request, sets page 1, page size 10 and the current country's
     * site, then reposts message 0x101 so only the last call within 300 ms triggers reload.
     */
    public void startSearch(SearchRequest request) {
        pageIndex = 1;
        searchRequest.setPageIndex(String.valueOf(pageIndex));
        searchRequest.setLoginUserId(request.getLoginUserId());
        searchRequest.setSearchKey(request.getSearchKey());
        searchRequest.setForumId(request.getForumId());
        EnvironmentConfig config = CountryLocaleHelper.findCountry(getActivity(), CountryLocaleHelper.getCountryCode(getActivity()));
        searchRequest.setSite(config.getSite());
        searchRequest.setPageSize(String.valueOf(pageSize));
        handler.removeMessages(0x101);
        handler.sendEmptyMessageDelayed(0x101, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_posts, null, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new QuestionSearchPresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onPostDetailResult(PostDetailBean postDetailResult) {

    }

    @Override
    public void onDestroy() {
        // Pending reload messages are removed first so none runs after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSearchUsersResult(PostDetailResult receivePostDetailResult) {
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();

        if (receivePostDetailResult != null && receivePostDetailResult.getList() != null && receivePostDetailResult.getList().size() > 0) {
            adapter.setEnableLoadMore(true);
            tvResultNum.setVisibility(View.VISIBLE);
            tvResultNum.setText(getResources().getQuantityString(R.plurals.search_Result, Integer.valueOf(receivePostDetailResult.getTotal()), Integer.valueOf(receivePostDetailResult.getTotal())));
            if (isLoadingMore) {
                adapter.addData(receivePostDetailResult.getList());
                loadedCount += receivePostDetailResult.getList().size();
                adapter.loadMoreComplete();
            } else {
                adapter.replaceData(receivePostDetailResult.getList());
                loadedCount = receivePostDetailResult.getList().size();
            }

            // A total of 0 never disables load-more here; otherwise it stops once loadedCount
            // equals the total.
            if (receivePostDetailResult.getTotal() != 0 && receivePostDetailResult.getTotal() == loadedCount) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            if (!isLoadingMore) {
                tvResultNum.setVisibility(View.INVISIBLE);
                adapter.setEmptyView(showEmptyView(166));
                adapter.setNewData(null);
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }

            // A null result or any non-zero total with no rows gives the net_error toast; a total
            // of 0 is taken as a real empty match.
            if (receivePostDetailResult == null || receivePostDetailResult.getTotal() != 0) {
                showToast(getActivity().getResources().getString(R.string.net_error));
            }
        }
        // Fires at most once per onRefresh, on the next result; the flag is cleared before the
        // call.
        Resettable callback = loadCallback;
        if (callback != null && refreshPending) {
            refreshPending = false;
            callback.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRefreshLayout();
        initRecyclerView();

        initHandlerAndRequest();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        showLoadingDialog();
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        searchRequest.setPageIndex(String.valueOf(pageIndex));
        presenter.searchUsers(searchRequest);
        isLoadingMore = false;
        refreshPending = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Resends the held request as it stands; its page is whatever was last written, which
     * startSearch sets to 1. isLoadingMore is cleared so the result replaces the list.
     */
    public void reload() {
        QuestionSearchPresenter questionSearchPresenter = this.presenter;
        if (questionSearchPresenter != null) {
            this.isLoadingMore = false;
            questionSearchPresenter.searchUsers(this.searchRequest);
        }
    }
}
