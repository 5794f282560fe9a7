/*
 * Shows the topics a given user has liked as a paged, pull-to-refresh list with each topic's forum
 * name visible. setupList wires the adapter and listeners, builds one TopicListRequest from the
 * "userId" argument and the current country's site, creates TopicListPresenter and starts the
 * first load. Responses come back through onLikesLoaded, which uses loadingMore to choose between
 * appending a page and replacing the list. It then compares a running row count with the server
 * total to decide whether more pages exist.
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
import com.hihonor.community.adapter.BaseTopicListAdapter;
import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.TopicsResponse;
import unnamed.LikesView;
import unnamed.TopicListPresenter;

public class MyLikesFragment extends BaseFragment implements LikesView {

    @BindView(R.id.swipeRefreshLayout_my_likes)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_my_likes)
    protected RecyclerView recyclerViewContent;
    private BaseTopicListAdapter adapter;
    /**
     * 1-based page number: pull refresh resets it to 1, load-more advances it, and a null
     * load-more response steps it back.
     */
    private int pageIndex = 1;  //默认当前index
    private int pageSize = 10;   //默认每页显示的条数
    private Unbinder unbinder;
    private TopicListPresenter presenter;
    private TopicListRequest likesRequest;
    /**
     * Set only by the load-more listener and cleared by pull refresh; onLikesLoaded reads it to
     * append or replace.
     */
    private boolean loadingMore = false;
    /**
     * Rows received so far, compared with the server's total topic count.
     */
    private int loadedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_likes, null);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs in onDestroyView, so the bound fields are nulled together with the view hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onGoBack() {
        super.onGoBack();
    }

    @Override
    public void onGoHome() {
        super.onGoHome();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();
    }

    @Override
    public void onRefresh() {
        // Reloads with likesRequest as it stands, including its current page index, and leaves
        // loadingMore unchanged; the pull-to-refresh listener is the path that resets to page 1.
        super.onRefresh();
        loadLikes();
    }

    private void loadLikes() {
        // The empty view is hidden before the request, and onLikesLoaded shows it again if the
        // result is null or empty.
        this.hideEmptyView();
        this.presenter.loadTopics(likesRequest);
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewContent.setLayoutManager(linearLayoutManager);
        // Starts with no data; rows arrive through replaceData or addData in onLikesLoaded.
        adapter = new BaseTopicListAdapter(getContext(), null);
        adapter.bindToRecyclerView(recyclerViewContent);
        adapter.getEmptyView();
        adapter.setForumNameVisible(true);
        // Load-more stays off until a page arrives and the total shows that more rows remain.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadingMore = true;
                likesRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.loadTopics(likesRequest);
            }
        }, recyclerViewContent);

        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                pageIndex = 1;  //默认当前index
                likesRequest.setPageIndex(String.valueOf(pageIndex));
                presenter.loadTopics(likesRequest);
                loadingMore = false;
            }
        });

        // Built before the presenter and the first load, which both need it. The fragment needs an
        // arguments Bundle, and its "userId" is sent both as the login user and as the user whose
        // likes are listed.
        likesRequest = new TopicListRequest();
        String userId = getArguments().getString("userId");
        likesRequest.setLoginUserId(userId);
        likesRequest.setPageIndex(String.valueOf(this.pageIndex));
        likesRequest.setPageSize(String.valueOf(this.pageSize));
        likesRequest.setUserId(userId);
        // The site comes from the EnvironmentConfig that CountryLocaleHelper matches to its
        // reported country code.
        EnvironmentConfig env = CountryLocaleHelper.findCountry(getActivity(), CountryLocaleHelper.getCountryCode(getActivity()));
        likesRequest.setSite(env.getSite());

        // Created after likesRequest so that loadLikes can send the request right away.
        presenter = new TopicListPresenter(getContext(), this);
        loadLikes();
    }

    @Override
    public void onLikesLoaded(TopicsResponse response) {
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();

        // A null response during load-more marks the load as failed so it can be retried. On a
        // fresh load it shows the empty view.
        if (null == response) {
            if (!loadingMore) {
                adapter.loadMoreFail();
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }
            return;
        }
        if (response != null && response.getTopics() != null && response.getTopics().size() > 0) {
            if (loadingMore) {
                adapter.addData(response.getTopics());
                loadedCount += response.getTopics().size();
                adapter.loadMoreComplete();
            } else {
                // A fresh page replaces all rows at once and resets the running count to this
                // page's size.
                adapter.replaceData(response.getTopics());
                loadedCount = response.getTopics().size();
            }

            // With a total of "12", a first page of 10 leaves load-more on, and a second page of 2
            // brings loadedCount to 12 and turns it off.
            if (!TextUtils.isEmpty(response.getTotalTopics())) {
                if (Integer.parseInt(response.getTotalTopics()) == loadedCount) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        } else {
            // An empty fresh load shows the empty view and clears the rows with setNewData(null);
            // an empty load-more page ends paging.
            if (!loadingMore) {
                View emptyView = this.showEmptyView(166);
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
