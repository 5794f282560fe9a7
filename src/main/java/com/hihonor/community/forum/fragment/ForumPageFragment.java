/*
 * Shows a pull-to-refresh list of forum categories that is fetched through ForumPagePresenter and
 * filled in when the presenter calls showTopics. onCreateView binds the views, then initView
 * creates the layout manager, presenter and adapter, and then loadData sends the first request.
 * That order matters because loadData uses the presenter that initView creates. Pulling the list
 * down sends the same request again, and scrollToTop lets callers return the list to its first
 * row.
 */
package com.hihonor.community.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.adapter.ForumPageAdapter;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import unnamed.ForumPagePresenter;
import unnamed.ForumPageView;

/**
 * Description:板块fragment
 **/
public class ForumPageFragment extends BaseFragment implements ForumPageView {

    @BindView(R.id.swipeRefreshLayout_forum_page)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    private ForumPagePresenter presenter;
    @BindView(R.id.recyclerView_forum_page)
    protected RecyclerView recyclerViewContent;
    @BindView(R.id.rl_StatusBar)
    protected RelativeLayout rl_StatusBar;
    private ForumPageAdapter adapter;
    private WrapLinearLayoutManager layoutManager;
    private Unbinder unbinder;

    private void loadData() {

        // Always passes an empty string, so the first load and every refresh send the same
        // request.
        presenter.loadForumList("");
    }

    private void initView() {
        layoutManager = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        presenter = new ForumPagePresenter(getActivity(), this);
        recyclerViewContent.setLayoutManager(layoutManager);
        // The adapter starts with no rows; rows arrive only through showTopics.
        adapter = new ForumPageAdapter(null, getActivity());
        // The empty view with argument 160 is set only when the adapter has no empty view yet.
        if (null == adapter.getEmptyView()) {
            adapter.setEmptyView(showEmptyView(160));
        }
        adapter.bindToRecyclerView(recyclerViewContent);
        // 不做loadmore处理
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on here and switched off in showTopics when the
                // presenter answers.
                setRefreshState(swipeRefreshLayout, true);
                loadData();
            }
        });

    }

    @Override
    public void showTopics(List<ForumCategoryBean> comments) {
        // Runs before the data check, so the refresh indicator stops for both filled and empty
        // results.
        setRefreshState(swipeRefreshLayout, false);
        if (comments != null && !comments.isEmpty()) {
            adapter.setNewData(comments);
        } else {
            // For a null or empty list, setNewData is not called, so the adapter's current rows
            // stay. Only the empty view is replaced, this time with argument 163.
            adapter.setEmptyView(showEmptyView(163));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_forum_page, null);
        unbinder = ButterKnife.bind(this, root);
        initView();
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the Butter Knife fields bound in onCreateView back to null.
        unbinder.unbind();
    }

    public void scrollToTop() {
        // layoutManager stays null until initView has run, so a call made before the view exists
        // does nothing.
        if (layoutManager == null) {
            return;
        }
        // For example, if row 40 is at the top, the list jumps straight to row 0; if row 10 is at
        // the top, it scrolls back smoothly.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Positions above 25 use scrollToPosition(0). Positions up to 25 use
        // smoothScrollToPosition(0).
        if (firstVisibleItemPosition > 25) {
            recyclerViewContent.scrollToPosition(0);
        } else {
            recyclerViewContent.smoothScrollToPosition(0);
        }
    }
}
