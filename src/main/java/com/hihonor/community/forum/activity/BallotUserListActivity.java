/*
 * Lists the users behind one ballot item of a topic, page by page, with pull-to-refresh and
 * load-more. The topic id and item name come from the extras written by createIntent, and the
 * user's open id comes from ThirdAccountManager. All three go to ReplyPresenter together with the
 * page number. loadFirstPage and loadNextPage set pageIndex and isLoadingMore before each request,
 * and onDataLoaded and onRequestFailed read isLoadingMore to decide whether a result replaces the
 * list or is appended. onNewIntent rebinds the views and runs the whole setup again for the new
 * extras.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.BallotUserListAdapter;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BallotUserListResult;
import unnamed.BallotUserListView;
import unnamed.LoginRequired;
import unnamed.ReplyPresenter;
import unnamed.ThirdAccountManager;

@LoginRequired(needLogin = false)
public class BallotUserListActivity extends BaseActivity implements BallotUserListView {
    @BindView(R.id.nb_ballot_user)
    NavigationBar toolbar;
    @BindView(R.id.recyclerView_ballot_user)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    private final static String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    private final static String KEY_ITEM_NAME = "KEY_ITEM_NAME";
    private BallotUserListAdapter adapter;

    /**
     * The 1-based number of the page most recently requested; loadNextPage raises it before the
     * response arrives.
     */
    private int pageIndex;
    /**
     * The number of users received since the last first-page load.
     */
    private int totalCount;
    /**
     * Tells the result callbacks whether the pending request was for a following page (true) or
     * for page 1 (false).
     */
    private boolean isLoadingMore;
    private ReplyPresenter presenter;
    /**
     * Handed to the adapter when it is built; this class clears it directly and then tells the
     * adapter to redraw.
     */
    private List<BallotBean> ballotUsers;
    private String topicId;
    private String itemName;
    private String userId;

    private Unbinder unbinder;

    /**
     * The extras written here are read back by hasTopicId and hasItemName; either one may be null.
     */
    public static Intent createIntent(Context context, String topicId, String itemName) {
        Intent intent = new Intent(context, BallotUserListActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_ITEM_NAME, itemName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ballot_user_list);

        // Binding must come first, because initViews uses the bound toolbar, list and refresh
        // layout.
        bindViews();
        initViews();

        onViewsReady();
    }

    private void onViewsReady() {

    }

    private void initViews() {
        toolbar.setTitleText(getResources().getString(R.string.ballot_activity_title));
        userId = ThirdAccountManager.getInstance().getOpenId();
        // Called for their side effect of copying the extras into topicId and itemName; the
        // boolean results are not used.
        hasTopicId();
        hasItemName();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ballotUsers = new ArrayList<>();
        adapter = new BallotUserListAdapter(ballotUsers, this);
        adapter.bindToRecyclerView(recyclerView);
        adapter.getEmptyView();
        // Load-more stays off until onDataLoaded receives a page of at least 10 users.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        swipeRefreshLayout.setHeaderView(createLoadingView());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set on before the reload, and onDataLoaded or onRequestFailed
                // turns it off.
                setRefreshState(swipeRefreshLayout, true);
                loadFirstPage();
            }
        });

        // Created before the first load, because loadFirstPage calls the presenter.
        presenter = new ReplyPresenter(this, this);
        loadFirstPage();
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored first, so that initViews reads its extras rather than the
        // old ones.
        setIntent(intent);
        bindViews();
        // Builds a fresh list, adapter and presenter and requests page 1 again.
        initViews();

        onViewsReady();
    }


    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // For example, with pageIndex at 1, page 2 is requested and stored at once; if that
        // request fails, onLoadMoreFailed steps pageIndex back to 1.
        int nextPage = pageIndex + 1;
        pageIndex = nextPage;
        isLoadingMore = true;
        presenter.loadMoreBallotUsers(userId, topicId, itemName, nextPage);
    }

    private void loadFirstPage() {
        hideEmptyView();
        pageIndex = 1;
        // Marks the response as a first page, so onDataLoaded replaces the rows instead of
        // appending to them.
        isLoadingMore = false;
        presenter.refreshBallotUsers(userId, topicId, itemName, 1);
    }

    @Override
    public void onDataLoaded(BallotUserListResult data) {
        setRefreshState(swipeRefreshLayout, false);
        dismissLoadingDialog();
        // Null data is treated as a failed load. On refresh, the empty view is shown and the list
        // is cleared. During load-more the footer offers a retry, which asks for the same page.
        if (data == null){
            if (!isLoadingMore) {
                adapter.setEmptyView(getEmptyView(160));
                if (ballotUsers != null && ballotUsers.size() > 0){
                    ballotUsers.clear();
                }
                adapter.notifyDataSetChanged();
            } else {
                onLoadMoreFailed();
            }
            return;
        }
        if (data != null && data.getUsers() != null && data.getUsers().size() > 0) {
            // A following page is appended and closes the load-more footer; page 1 instead clears
            // the old rows before adding the new ones.
            if (isLoadingMore) {
                adapter.addData(data.getUsers());
                // Accumulates across pages, while the first-page branch resets it to that page's
                // size.
                totalCount += data.getUsers().size();
                adapter.loadMoreComplete();
            } else {
                if (ballotUsers != null && ballotUsers.size() > 0){
                    ballotUsers.clear();
                }
                adapter.addData(data.getUsers());
                totalCount = data.getUsers().size();
            }

            // Load-more is switched only when the response gives a total. A page of 10 or more
            // users enables it, and a shorter page, for example 7, marks the last page and
            // disables it; without a total, the previous setting stays.
            if (!TextUtils.isEmpty(data.getTotal())) {
                if (data.getUsers().size() < 10) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(true);
                }
            }
        } else {
            if (!isLoadingMore) {
                // An empty first page shows the empty view and removes any rows left from an
                // earlier load.
                adapter.setEmptyView(getEmptyView(160));
                if (ballotUsers != null && ballotUsers.size() > 0){
                    ballotUsers.clear();
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty page after a full one ends the list.
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Copies the item-name extra into the field; with no intent, the field keeps its earlier
     * value.
     */
    public boolean hasItemName() {
        Intent intent = getIntent();
        if (intent != null) {
            itemName = intent.getStringExtra(KEY_ITEM_NAME);
        }
        return itemName != null;
    }

    /**
     * Copies the topic-id extra into the field; with no intent, the field keeps its earlier value.
     */
    public boolean hasTopicId() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra(KEY_TOPIC_ID);
        }
        return topicId != null;
    }

    @Override
    public void onRequestFailed() {
        // As with null data: the refresh stops spinning, and a failed load-more page offers the
        // retry of the same page.
        setRefreshState(swipeRefreshLayout, false);
        if (isLoadingMore) {
            onLoadMoreFailed();
        }
        getEmptyView(163);
    }

    /**
     * loadNextPage has already counted the failed page, so it is stepped back and the footer's
     * retry asks for it again.
     */
    private void onLoadMoreFailed() {
        pageIndex--;
        adapter.loadMoreFail();
    }
}
