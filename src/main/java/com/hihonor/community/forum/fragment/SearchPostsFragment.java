/*
 * Shows paged post search results in a RecyclerView, filled by a QuestionSearchPresenter that
 * calls back into onSearchPostsResult. Each query runs in one of two modes: when a
 * TopicQueryRequest is held it goes through searchTopicPosts, otherwise the fragment's own
 * SearchRequest of type "Topic" goes through searchPosts. startSearch only prepares the request
 * and posts a delayed message, and the handler then calls reload, so quick repeated searches
 * collapse into one request. pageIndex, isLoadingMore and loadedCount are shared by refresh,
 * load-more and the result callback, which uses them to choose between replacing and appending
 * rows.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.hihonor.community.adapter.SearchPostAdapter;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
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
import unnamed.QuestionBean;
import unnamed.QuestionSearchPresenter;
import unnamed.QuestionSearchResult;
import unnamed.QuestionSearchView;
import unnamed.Resettable;

public class SearchPostsFragment extends BaseFragment implements QuestionSearchView {
    @BindView(R.id.rv_search_posts)
    protected RecyclerView recyclerView;

    @BindView(R.id.tv_search_result)
    protected TextView tvResultNum;

    @BindView(R.id.sr_search_posts)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;
    /**
     * Created in onCreateView with this fragment as its view; reload sends nothing while it is
     * still null.
     */
    private QuestionSearchPresenter presenter;
    /**
     * Owned by the fragment and reused for every non-topic query; startSearch overwrites its user,
     * key, forum, site and paging fields.
     */
    private SearchRequest searchRequest;
    //新增话题搜索请求
    private TopicQueryRequest postSearchRequest;
    private SearchPostAdapter adapter;
    /**
     * 1-based page number, sent as a string. startSearch, pull-to-refresh and onRefresh reset it to
     * 1, and only load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Sent as "10" only on the non-topic request; startSearch never sets a page size on the topic
     * request.
     */
    private int pageSize = 10;
    private List<QuestionBean> posts;
    /**
     * True from a load-more request until the next refresh or reload; results are appended while
     * it is true and replace the list while it is false, and an empty result then undoes the page
     * increment.
     */
    private boolean isLoadingMore = false;
    /**
     * Rows shown so far, compared with the server total to switch load-more off; e.g. total 23
     * with pages of 10 gives 10, 20, then 23, so the third page disables it.
     */
    private int loadedCount = 0;
    private Resettable loadCallback;
    /**
     * Set only in onRefresh, so loadCallback.reset() runs once, after the first result that follows it. A
     * pull-to-refresh or load-more result alone does not trigger it.
     */
    private boolean refreshPending = false;
    /**
     * Created in initHandlerAndRequest; startSearch posts its delayed reload message and onDestroy
     * clears every pending one.
     */
    private SearchPostsReloadHandler handler;

    /**
     * Calls reload when message 0x100 arrives. The fragment is held through a WeakReference, so a
     * queued message does not keep a discarded fragment alive, and nothing happens once it has
     * been collected.
     */
    private static class SearchPostsReloadHandler extends Handler {
        WeakReference<Fragment> fragmentRef;

        SearchPostsReloadHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0x100 equals 256, the value startSearch posts; any other message is ignored.
            if (msg.what == 0x100) {
                SearchPostsFragment fragment = (SearchPostsFragment) this.fragmentRef.get();
                if (fragment != null) {
                    fragment.reload();
                }
            }
        }
    }

    @Override
    public void onPostDetailResult(PostDetailBean postDetailResult) {

    }

    /**
     * Runs last in onViewCreated; startSearch needs the handler and request made here, so it must
     * not be called before that.
     */
    private void initHandlerAndRequest() {
        searchRequest = new SearchRequest();
        handler = new SearchPostsReloadHandler(this);
        // 设置帖子搜索类型
        searchRequest.setSearchType("Topic");
    }

    /**
     * Pull-to-refresh restarts the current mode's query from page 1, using the swipe indicator
     * rather than the loading dialog and leaving refreshPending untouched.
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off while page 1 reloads, so reaching the bottom cannot request
                // page 2 at the same time; a non-empty result turns it back on.
                adapter.setEnableLoadMore(false);
                setRefreshState(swipeRefreshLayout, true);
                pageIndex = 1;
                // 判断是否是话题搜索
                if(postSearchRequest != null){
                    postSearchRequest.setPageIndex(String.valueOf(pageIndex));
                    presenter.searchTopicPosts(postSearchRequest);
                } else {
                    searchRequest.setPageIndex(String.valueOf(pageIndex));
                    presenter.searchPosts(searchRequest);
                }
                // Cleared so the coming result replaces the list instead of being appended.
                isLoadingMore = false;
            }
        });
    }

    /**
     * Load-more starts disabled and is only turned on by a non-empty result, so an empty screen
     * never asks for page 2.
     */
    private void initRecyclerView() {
        posts = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SearchPostAdapter(posts, getActivity());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // With no empty view yet, the count label stays hidden until the first result.
        if (adapter.getEmptyView() == null) {
            tvResultNum.setVisibility(View.INVISIBLE);
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; if that page comes back empty, onSearchPostsResult
                // decrements it so the next attempt asks for the same page.
                pageIndex++;
                isLoadingMore = true;
                // 判断是否是话题搜索
                if(postSearchRequest != null){
                    postSearchRequest.setPageIndex(String.valueOf(pageIndex));
                    presenter.searchTopicPosts(postSearchRequest);
                } else {
                    searchRequest.setPageIndex(String.valueOf(pageIndex));
                    presenter.searchPosts(searchRequest);
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    public void setLoadCallback(Resettable loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * A non-null topic request is kept by reference, set to page 1, and its search key is
     * highlighted in the adapter. Otherwise the topic request is cleared and user, key and forum
     * are copied from request into the fragment's own request, with page 1, page size 10 and the
     * site of the current country. Both paths remove any queued message 256 and post a new one 400
     * ms later, so only the last call inside that window reaches reload.
     */
    public void startSearch(SearchRequest request, TopicQueryRequest topicQueryRequest) {
        this.pageIndex = 1;
        if(topicQueryRequest != null) {
            this.postSearchRequest = topicQueryRequest;
            this.postSearchRequest.setPageIndex(String.valueOf(this.pageIndex));
            this.handler.removeMessages(256);
            this.handler.sendEmptyMessageDelayed(256, 400);
            adapter.setHighlightKeyword(true, postSearchRequest.getSearchKey());
        } else {
            // Clearing it sends refresh, load-more and reload back to searchPosts.
            this.postSearchRequest = null;
            this.searchRequest.setPageIndex(String.valueOf(this.pageIndex));
            this.searchRequest.setLoginUserId(request.getLoginUserId());
            this.searchRequest.setSearchKey(request.getSearchKey());
            this.searchRequest.setForumId(request.getForumId());
            searchRequest.setPageSize(String.valueOf(this.pageSize));
            EnvironmentConfig config = CountryLocaleHelper.findCountry(getActivity(), CountryLocaleHelper.getCountryCode(getActivity()));
            searchRequest.setSite(config.getSite());
            this.handler.removeMessages(256);
            this.handler.sendEmptyMessageDelayed(256, 400);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_posts, null, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new QuestionSearchPresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Queued reload messages are dropped first so none runs while the views are being unbound.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onSearchPostsResult(QuestionSearchResult questionSearchResult) {
        // Ends both progress indicators, whichever path started the request.
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();

        if (questionSearchResult != null && questionSearchResult.getList() != null && questionSearchResult.getList().size() > 0) {
            adapter.setEnableLoadMore(true);
            tvResultNum.setVisibility(View.VISIBLE);
            try {
                // The total arrives as a string and is parsed for both the plural choice and the
                // shown number, e.g. "23" gives the plural form for 23; a parse exception is
                // caught so the rows still load.
                if (!TextUtils.isEmpty(questionSearchResult.getTotal())) {
                    tvResultNum.setText(getResources().getQuantityString(R.plurals.search_Result, Integer.parseInt(questionSearchResult.getTotal()), Integer.parseInt(questionSearchResult.getTotal())));
                }
            } catch (Exception e) {
                e.getMessage();
            }
            if (isLoadingMore) {
                adapter.addData(questionSearchResult.getList());
                loadedCount += questionSearchResult.getList().size();
                adapter.loadMoreComplete();
            } else {
                adapter.replaceData(questionSearchResult.getList());
                loadedCount = questionSearchResult.getList().size();
            }
            if (!TextUtils.isEmpty(questionSearchResult.getTotal()) && Integer.parseInt(questionSearchResult.getTotal()) == loadedCount) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            if (!isLoadingMore) {
                tvResultNum.setVisibility(View.INVISIBLE);
                adapter.setEmptyView(showEmptyView(166));
                adapter.setNewData(null);
            } else {
                // Undoes the increment made in onLoadMoreRequested.
                pageIndex--;
                adapter.loadMoreFail();
            }
            // A null result, or any total other than "0", including a missing one, is treated as a
            // network error.
            if (questionSearchResult == null || !TextUtils.equals(questionSearchResult.getTotal(), "0")) {
                showToast(getActivity().getResources().getString(R.string.net_error));
            }
        }
        // Fires at most once per onRefresh, on the next result that arrives; the flag is cleared
        // before the call.
        Resettable callback = loadCallback;
        if (callback != null && refreshPending) {
            refreshPending = false;
            callback.reset();
        }
    }

    @Override
    public void onSearchUsersResult(PostDetailResult receivePostDetailResult) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setup steps need the views bound in onCreateView; the request and handler are
        // created after them.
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
        // 判断是否是话题搜索
        if(postSearchRequest != null){
            postSearchRequest.setPageIndex(String.valueOf(pageIndex));
            presenter.searchTopicPosts(postSearchRequest);
        } else {
            searchRequest.setPageIndex(String.valueOf(pageIndex));
            presenter.searchPosts(searchRequest);
        }
        isLoadingMore = false;
        refreshPending = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Resends the held request unchanged, choosing the topic one when present; its page is
     * whatever was last written, which startSearch sets to 1. isLoadingMore is cleared so the
     * result replaces the list.
     */
    public void reload() {
        QuestionSearchPresenter questionSearchPresenter = this.presenter;
        if (questionSearchPresenter != null) {
            this.isLoadingMore = false;
            if(postSearchRequest != null){
                presenter.searchTopicPosts(postSearchRequest);
            } else {
                presenter.searchPosts(searchRequest);
            }
        }
    }
}
