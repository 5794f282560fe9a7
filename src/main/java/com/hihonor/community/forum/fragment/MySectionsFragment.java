/*
 * Shows a user's forum sections as a paged list, with pull-to-refresh, load-more, follow toggling
 * and navigation to a section. onCreateView binds the views, and onViewCreated runs initViews,
 * which reads the user id from the host activity's intent, builds the adapter on the shared
 * sections list, creates the SectionsPresenter and requests page 1. The presenter answers through
 * onSectionsLoaded, which replaces or appends rows depending on loadingMore, and through
 * onFollowResult, which flips the tapped row's status. The page, loadingMore, totalCount and
 * clickedPosition fields carry state from each request to its callback.
 */
package com.hihonor.community.forum.fragment;

import android.content.Intent;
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
import com.hihonor.community.adapter.MySectionsAdapter;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.SectionsCallback;
import unnamed.SectionsPresenter;
import unnamed.SectionsResponse;

public class MySectionsFragment extends BaseFragment implements SectionsCallback {
    /**
     * Built on the same list object as sections, so clearing sections also empties the adapter's
     * rows.
     */
    private MySectionsAdapter adapter;
    /**
     * Row whose follow button was tapped last; onFollowResult reads it to find the row to update.
     */
    private int clickedPosition;
    /**
     * True while a load-more request is outstanding; onSectionsLoaded appends when it is set and
     * replaces the list when it is clear.
     */
    private boolean loadingMore;
    private SectionsPresenter presenter;

    @BindView(R.id.recyclerView_my_likes)
    protected RecyclerView recyclerViewContent;

    @BindView(R.id.swipeRefreshLayout_my_likes)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    private String userId;
    /**
     * One-based page last requested; a failed load-more decrements it, so the next attempt asks
     * for the same page again.
     */
    private int page = 1;
    private List<ForumInfo> sections = null;
    /**
     * Rows received since the last first-page load, compared with the server's total to decide
     * whether load-more stays on.
     */
    private int totalCount = 0;

    /**
     * Returns to page 1 in replace mode before asking; the presenter must already exist, which
     * initViews ensures by creating it before its own call.
     */
    private void refreshData() {
        hideEmptyView();
        this.page = 1;
        this.loadingMore = false;
        this.presenter.loadSections(this.userId, 1);
    }

    private void initViews() {
        Intent intent = getActivity().getIntent();
        // Without an intent none of the setup below runs: no adapter, listeners or presenter are
        // created and nothing is loaded.
        if (intent == null) {
            return;
        }
        this.userId = intent.getStringExtra("userId");
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.recyclerViewContent.setLayoutManager(linearLayoutManager);
        this.sections = new ArrayList<>();
        MySectionsAdapter mySectionsAdapter = new MySectionsAdapter(getContext(), this.sections);
        this.adapter = mySectionsAdapter;
        mySectionsAdapter.bindToRecyclerView(this.recyclerViewContent);
        this.adapter.getEmptyView();
        // Load-more starts off; onSectionsLoaded turns it on once the server's total exceeds the
        // rows received.
        this.adapter.setEnableLoadMore(false);
        this.adapter.setLoadMoreView(new LoadMoreView());
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MySectionsFragment.this.loadNextPage();
            }
        }, this.recyclerViewContent);
        this.swipeRefreshLayout.setHeaderView(createRefreshHeader());
        this.swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                MySectionsFragment mySectionsFragment = MySectionsFragment.this;
                // Shows the refresh spinner; onSectionsLoaded hides it whatever the outcome.
                mySectionsFragment.setRefreshState(mySectionsFragment.swipeRefreshLayout, true);
                MySectionsFragment.this.refreshData();
            }
        });
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ForumInfo forumInfo = MySectionsFragment.this.sections.get(i);
                if (view.getId() == R.id.ibtn_my_sections_follow) {
                    MySectionsFragment.this.showLoadingDialog();
                    // A status other than exactly "1", including null or empty, sends "F"; "1"
                    // sends "C". The row is not changed here but only after the server answers, in
                    // onFollowResult.
                    if (TextUtils.isEmpty(forumInfo.getFollowStatus()) || !forumInfo.getFollowStatus().equals("1")) {
                        MySectionsFragment.this.presenter.updateFollow(forumInfo.getForumId(), "F");
                    } else {
                        MySectionsFragment.this.presenter.updateFollow(forumInfo.getForumId(), "C");
                    }
                    // Saved for onFollowResult, which has no other way to find the row.
                    MySectionsFragment.this.clickedPosition = i;
                    return;
                }
                if (view.getId() != R.id.sections_rl) {
                    return;
                }
                // Forum type "11" opens MainActivity with a snapshot extra instead of the section
                // detail screen.
                if (forumInfo.getForumType().equals("11")) {
                    Intent intent2 = new Intent(MySectionsFragment.this.getActivity(), MainActivity.class);
                    intent2.putExtra("snapshot", "snapshot");
                    MySectionsFragment.this.getActivity().startActivity(intent2);
                    return;
                }
                Intent intent3 = new Intent(MySectionsFragment.this.getActivity(), PartDetailActivity.class);
                intent3.putExtra("forumId", forumInfo.getForumId());
                intent3.putExtra("forumName", forumInfo.getForumName());
                MySectionsFragment.this.getActivity().startActivity(intent3);
            }
        });
        this.presenter = new SectionsPresenter(getContext(), this);
        refreshData();
    }

    /**
     * Advances the page before the request; onSectionsLoaded rolls it back if the response is
     * null.
     */
    private void loadNextPage() {
        int i = this.page + 1;
        this.page = i;
        this.loadingMore = true;
        this.presenter.loadSections(this.userId, i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // the container.
        View inflate = layoutInflater.inflate(R.layout.fragment_my_likes, null);
        this.unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onSectionsLoaded(SectionsResponse sectionsResponse) {
        setRefreshState(this.swipeRefreshLayout, false);
        dismissLoadingDialog();
        if (sectionsResponse == null) {
            // A failed first page shows the empty view and drops any old rows.
            if (!this.loadingMore) {
                this.adapter.loadMoreFail();
                this.adapter.setEmptyView(showEmptyView(166));
                List<ForumInfo> list = this.sections;
                if (list != null && list.size() > 0) {
                    this.sections.clear();
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // A failed load-more keeps the rows already shown and lets the user retry the same
            // page.
            this.page--;
            this.adapter.loadMoreFail();
            return;
        }
        // An empty page during load-more ends load-more. On a first page it shows the empty view
        // and clears the rows.
        if (sectionsResponse == null || sectionsResponse.getForums() == null || sectionsResponse.getForums().size() <= 0) {
            if (!this.loadingMore) {
                this.adapter.setEmptyView(showEmptyView(166));
                List<ForumInfo> list2 = this.sections;
                if (list2 != null && list2.size() > 0) {
                    this.sections.clear();
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.adapter.loadMoreEnd();
            return;
        }
        // Every returned row is given status "1", so the first follow tap on any row sends "C".
        for (ForumInfo forumInfo : sectionsResponse.getForums()) {
            forumInfo.setFollowStatus("1");
        }
        if (this.loadingMore) {
            this.adapter.addData(sectionsResponse.getForums());
            this.totalCount += sectionsResponse.getForums().size();
            this.adapter.loadMoreComplete();
        } else {
            // Clearing the shared list and then calling addData leaves only this page's rows.
            List<ForumInfo> list3 = this.sections;
            if (list3 != null && list3.size() > 0) {
                this.sections.clear();
            }
            this.totalCount = sectionsResponse.getForums().size();
            this.adapter.addData(sectionsResponse.getForums());
        }
        if (TextUtils.isEmpty(sectionsResponse.getTotal())) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the total is not a plain decimal
        // integer.
        int parseInt = Integer.parseInt(sectionsResponse.getTotal());
        int i = this.totalCount;
        if (parseInt == i) {
            this.adapter.setEnableLoadMore(false);
        } else if (parseInt != i) {
            // This else-if always holds here; it works as a plain else.
            this.adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the next onCreateView binds them again.
        this.unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads from page 1 in replace mode.
        refreshData();
    }

    @Override
    public void onFollowResult(BaseResponse baseResponse) {
        dismissLoadingDialog();
        if (baseResponse == null || !baseResponse.isSuccess()) {
            if (this.clickedPosition < this.sections.size()) {
                ForumInfo forumInfo = this.sections.get(this.clickedPosition);
                if (TextUtils.isEmpty(forumInfo.getFollowStatus()) || !forumInfo.getFollowStatus().equals("1")) {
                    showToast(getActivity().getResources().getString(R.string.my_activity_sections_tip2));
                    return;
                } else {
                    showToast(getActivity().getResources().getString(R.string.my_activity_sections_tip));
                    return;
                }
            }
            return;
        }
        if (this.clickedPosition < this.sections.size()) {
            ForumInfo forumInfo2 = this.sections.get(this.clickedPosition);
            if (TextUtils.isEmpty(forumInfo2.getFollowStatus()) || !forumInfo2.getFollowStatus().equals("1")) {
                forumInfo2.setFollowStatus("1");
            } else {
                forumInfo2.setFollowStatus("0");
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
