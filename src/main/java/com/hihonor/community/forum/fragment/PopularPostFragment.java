/*
 * Shows a pull-to-refresh, paged list of TopicBase posts and lets the user open a post, open its
 * author's profile, or toggle a like in place. onCreateView sets things up in order: initViews
 * finds the views, initListeners builds the adapter and both presenters, and loadData asks
 * TakePhotoPresenter for the first page, so loadData must not run before initListeners.
 * TakePhotoPresenter answers through the PostListView callbacks onDataLoaded and onMoreDataLoaded
 * and their failure callbacks, while LikePresenter answers through onLikeResult. EventBus events
 * reload the list, and results from the post detail screen patch the vote state of one row.
 */
package com.hihonor.community.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.CameraPostHotAdapter;
import com.hihonor.community.bean.OptTypeBean;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickGuard;
import unnamed.ContentView;
import unnamed.LikePresenter;
import unnamed.LikeResult;
import unnamed.PostListView;
import unnamed.TakePhotoPresenter;
import unnamed.ThirdAccountManager;

/**
 * Description: list of camera posts with likes and load-more paging
 */
public class PopularPostFragment extends BaseFragment implements ContentView, PostListView {
    /**
     * Loads the first page with reload and later pages with loadNextPage; created in
     * initListeners, so it is null until onCreateView has run.
     */
    private TakePhotoPresenter presenter;
    private CameraPostHotAdapter adapter;
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private WrapLinearLayoutManager layoutManager;
    /**
     * Allows one like request at a time: cleared when a like is submitted and set again in
     * onLikeResult whatever the outcome.
     */
    private boolean likeEnabled = true;
    private LikePresenter likePresenter;
    /**
     * Adapter position (data index plus header count) of the row whose like button was tapped;
     * onLikeResult subtracts the header count again to reach the data item.
     */
    private int clickedPosition;
    private FloatingActionButton fab;
    /**
     * Data position of the last opened post, sent to PostDetailActivity as the itemPosition extra.
     */
    private int itemPosition = 0;

    public static PopularPostFragment newInstance() {
        // The arguments Bundle is empty, so the fragment reads nothing from it.
        Bundle args = new Bundle();
        PopularPostFragment fragment = new PopularPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params of the container are not applied to the
        // root.
        View root = inflater.inflate(R.layout.fragment_my_camerapost, null);
        if (root != null) {
            initViews(root);
            initListeners(root);
            loadData();
        }
        return root;
    }

    public void initViews(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout_my_likes);
        recyclerView = root.findViewById(R.id.recyclerView_my_likes);
        fab = root.findViewById(R.id.fab);
    }

    public void loadData() {
        hideEmptyView();
        presenter.reload();
    }

    public void initListeners(View root) {
        if (adapter == null) {
            adapter = new CameraPostHotAdapter(this, null);
        }
        presenter = new TakePhotoPresenter(getActivity(), this);
        likePresenter = new LikePresenter(getContext(), this);
        layoutManager = new WrapLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The FAB appears once the first row has scrolled past the top (first visible
                // position 1 or more) and hides again when the list is back at the top.
                if (layoutManager.findFirstVisibleItemPosition() >= 1) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.hide();
                recyclerView.scrollToPosition(0);
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The empty view is created only on first setup; setHeaderAndEmpty lets a header show
        // together with it.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(showEmptyView(160));
            adapter.setHeaderAndEmpty(true);
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end of the list asks for the next page; the answer arrives in
                // onMoreDataLoaded or onLoadMoreFailed.
                presenter.loadNextPage();
            }
        }, recyclerView);
        // 内容区
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of view type 101 open anything, and ClickGuard drops rapid repeated
                // taps.
                switch (adapter.getItemViewType(position)) {
                    case 101:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        TopicBase topicBase = (TopicBase) adapter.getData().get(position);
                        String id = topicBase.getTopicId();
                        itemPosition = position;
                        // Topics of type "B" are not opened; any other type, including null,
                        // starts PostDetailActivity with request code 2 so onActivityResult can
                        // update the row.
                        if (!(topicBase.getTopicType() != null && topicBase.getTopicType().equals("B"))) {
                            Intent intent1 = PostDetailActivity.getIntentForPost(getActivity(), id);
                            intent1.putExtra("itemPosition", itemPosition);
                            startActivityForResult(intent1, 2);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // The data item is looked up before the view id is checked; both branches then
                // require it to be a TopicBase.
                MultiItemEntity multiItemEntity = (MultiItemEntity) adapter1.getData().get(position);
                switch (view.getId()) {
                    case R.id.avatar:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        if (!(multiItemEntity instanceof TopicBase)) {
                            return;
                        }
                        TopicBase itemPostBean = (TopicBase) multiItemEntity;
                        if (itemPostBean == null || TextUtils.isEmpty(itemPostBean.getCreateUser().getUserId())) {
                            return;
                        }
                        Intent userIntent = new Intent(getContext(), UserInfoNewActivity.class);
                        userIntent.putExtra("userId", itemPostBean.getCreateUser().getUserId());
                        startActivityByIntent(userIntent);
                        break;
                    case R.id.iv_likes:
                        if (!(multiItemEntity instanceof TopicBase)) {
                            return;
                        }
                        TopicBase itemPostBean1 = (TopicBase) multiItemEntity;
                        // Logged-out users get a toast and the login flow instead of a like
                        // request.
                        if (!isLoggedIn()) {
                            showToast(getResources().getString(com.hihonor.community.R.string.jump_three_login));
                            redirectToLoginFromIntent();
                        } else {
                            // A missing topic id or a like request still in flight makes the tap
                            // do nothing.
                            if (TextUtils.isEmpty(itemPostBean1.getTopicId()) || !likeEnabled) {
                                return;
                            }
                            likeEnabled = false;
                            // For example, with one header and a tap on data position 3,
                            // clickedPosition becomes 4.
                            clickedPosition = position + adapter1.getHeaderLayoutCount();
                            // The requested vote is the opposite of the current one: "1" becomes
                            // "0", anything else, including null, becomes "1".
                            String toVote = TextUtils.equals(itemPostBean1.getIsVote(),
                                    "1")
                                    ? "0" : "1";
                            likePresenter.submitLike(ThirdAccountManager.getInstance().getOpenId(),
                                    itemPostBean1.getTopicId(),
                                    toVote);
                        }
                        break;
                }
            }
        });
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh animation started here is stopped in onDataLoaded or onLoadFailed.
                setRefreshState(swipeRefreshLayout, true);
                loadData();
            }
        });
    }

    /**
     * This unregisters from EventBus, pairing the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMoreDataLoaded(List<TopicBase> list) {
        // A null or empty page ends paging: the footer shows its end state and no more pages are
        // requested until onDataLoaded enables load-more again.
        if (list == null || list.size() == 0) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDataLoaded(List<MultiItemEntity> list) {
        setRefreshState(swipeRefreshLayout, false);
        // An empty first page clears the list and shows the network-dependent empty view; a
        // non-empty one replaces the data and turns paging back on, which onMoreDataLoaded may
        // have switched off.
        if (list == null || list.size() == 0) {
            adapter.setNewData(null);
            showEmptyViewByNetwork();
        } else {
            adapter.setNewData(list);
            adapter.setEnableLoadMore(true);
            adapter.setUpFetchEnable(false);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadFailed() {
        showEmptyViewByNetwork();
        setRefreshState(swipeRefreshLayout, false);
        showToast(getString(com.hihonor.community.R.string.net_error));
    }

    @Override
    public void onLikeResult(LikeResult likeResult) {
        // A null or failed result leaves the row unchanged, but likeEnabled is reset in every case
        // so the next tap can submit.
        if (likeResult != null) {
            if (likeResult.isSuccess()) {
                BaseQuickAdapter quickAdapter = adapter;
                List<MultiItemEntity> postItemBeans = quickAdapter.getData();
                // clickedPosition minus the header count gives the data index, e.g. 4 - 1 = 3.
                TopicBase topicBase = (TopicBase) postItemBeans.get(clickedPosition - quickAdapter.getHeaderLayoutCount());

                ImageView likeIv = (ImageView) quickAdapter.getViewByPosition(clickedPosition, R.id.iv_likes);
                // toVote and the icon state are both computed from the old isVote value, which is
                // why setIsVote runs last; the icon becomes selected when the old value was not
                // "1".
                String toVote = TextUtils.equals(topicBase.getIsVote(), "1")
                        ? "0" : "1";
                // the item may have been scrolled off screen meanwhile
                if (likeIv != null) {
                    likeIv.setSelected(!TextUtils.equals(topicBase.getIsVote(), "1"));
                }
                TextView likeNumberText = (TextView) quickAdapter.getViewByPosition(clickedPosition,
                        R.id.likes);
                // The server's vote count is stored on the item even when the row view is off
                // screen and only the text update is skipped.
                topicBase.setTotalVotes(likeResult.getTotalVotes());
                if (likeNumberText != null) {
                    likeNumberText.setText(topicBase.getTotalVotes());
                }
                topicBase.setIsVote(toVote);
            }
        }
        likeEnabled = true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base handling, the list is fetched again from the first page.
        loadData();
    }

    /**
     * Glide requests are paused here, and onResume resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
        GlideHelper.getRequestManager(getContext()).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideHelper.getRequestManager(getContext()).resumeRequests();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Any PostShareBean event reloads the list from the first page, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean event) {
        //可能存在编辑帖子成功后则会刷新
        presenter.reload();
    }

    /**
     * Any OptTypeBean event triggers the same full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFunction(OptTypeBean optTypeBean) {
        presenter.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used; request codes 1 and 2 are handled alike.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
            case 2:
                if (data != null) {
                    // The row index comes back in the itemPosition extra (default 0); isVote and
                    // PRAISE_NUM then overwrite that item's vote state and count before the whole
                    // list is redrawn.
                    int position = data.getIntExtra("itemPosition", 0);
                    String type = data.getStringExtra("isVote");
                    int number = data.getIntExtra("PRAISE_NUM", 0);
                    MultiItemEntity itemEntity = adapter.getData().get(position);
                    if (itemEntity instanceof TopicBase) {
                        TopicBase topicBase = (TopicBase) itemEntity;
                        topicBase.setIsVote(type);
                        topicBase.setTotalVotes(String.valueOf(number));
                        adapter.notifyDataSetChanged();
                    }
                }

        }
    }
}
