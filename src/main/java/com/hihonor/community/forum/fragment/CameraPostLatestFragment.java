/*
 * Shows posts in a two-column staggered grid loaded through PostListPresenter, with
 * pull-to-refresh, paged loading, a back-to-top button and a like toggle on each card.
 * onCreateView binds views, wires the adapter and listeners, then requests the first page. The
 * presenter answers through the PostListView callbacks, which fill the adapter and drive the
 * refresh and empty states inherited from BaseFragment. Likes go through LikePresenter: the tapped
 * position is kept in clickedPosition, and likeEnabled blocks further taps until onLikeResult
 * runs. Results from the post detail screen and EventBus events patch or reload the list.
 */
package com.hihonor.community.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.CameraPostNewAdapter;
import com.hihonor.community.bean.OptTypeBean;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.StaggeredSpacingDecoration;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapStaggeredLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickGuard;
import unnamed.DisplayUtils;
import unnamed.LikePresenter;
import unnamed.LikeResult;
import unnamed.LogUtil;
import unnamed.LikeView;
import unnamed.PostListPresenter;
import unnamed.PostListView;
import unnamed.ThirdAccountManager;

public class CameraPostLatestFragment extends BaseFragment implements PostListView, LikeView {

    private static final String TAG = "CameraPostLatestFragment";

    private SuperSwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private CameraPostNewAdapter adapter;

    /**
     * Kept as a field because the scroll listener reads the first visible positions from it.
     */
    private StaggeredGridLayoutManager mGridLayoutManager;

    private PostListPresenter postPresenter;

    private FloatingActionButton backToTopButton;

    private LikePresenter likePresenter;

    // 在点赞回调中，界面滑走后，定位到发送点赞代码处所在帖子位置
    private int clickedPosition;

    /**
     * Cleared when a vote is sent and set again at the end of onLikeResult, so a second like tap
     * is ignored while one request is pending.
     */
    private boolean likeEnabled = true;

    public static CameraPostLatestFragment newInstance() {
        Bundle args = new Bundle();
        CameraPostLatestFragment fragment = new CameraPostLatestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. bindViews must run before initViewsAndListeners, which uses
        // the bound views and creates the presenter that refreshData needs.
        View view = inflater.inflate(R.layout.fragment_my_camerapost_latest, null);
        if (view != null) {
            bindViews(view);
            initViewsAndListeners(view);
            refreshData();
        }
        return view;
    }

    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout_my_likes);
        recyclerView = view.findViewById(R.id.recyclerView_my_likes);
        backToTopButton = view.findViewById(R.id.fab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration spans onCreate to onDestroy, so the subscriber methods at the end receive
        // events for the fragment's whole life.
        super.onCreate(savedInstanceState);
        // register event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void initViewsAndListeners(View view) {
        // Built only once, so the adapter and its data survive view recreation. Item width is
        // screen width minus 16 dp of padding and three 20 px gaps, halved for two columns: a 1080
        // px screen at density 3 gives (1080 − 48 − 60) / 2 = 486 px.
        if (adapter == null) {
            final float RECYCLERVIEW_PADDING_EACH = 16;
            final float ITEM_SPACING = 20;
            float itemWidth = DisplayUtils.getScreenWidth(getActivity())
                    - DisplayUtils.dp2px(getActivity(), RECYCLERVIEW_PADDING_EACH)
                    - ITEM_SPACING * 3;
            itemWidth /= 2.0f;
            adapter = new CameraPostNewAdapter(this, null, itemWidth);
        }

        // Presenters are recreated with each view, unlike the adapter.
        postPresenter = new PostListPresenter(getContext(), this);
        likePresenter = new LikePresenter(getContext(), this);

        mGridLayoutManager = new WrapStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is GAP_HANDLING_NONE, so the grid does not move items around to close gaps between
        // columns.
        mGridLayoutManager.setGapStrategy(0);

        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.addItemDecoration(new StaggeredSpacingDecoration(20, false));

        // set the click for back Top button
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTopButton.hide();
                recyclerView.scrollToPosition(0);
            }
        });
        // set button for backToTop visible or not when rolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the first column's first visible index is checked; the button shows once it
                // reaches 3.
                if (mGridLayoutManager.findFirstVisibleItemPositions(null)[0] >= 3) {
                    backToTopButton.show();
                } else {
                    backToTopButton.hide();
                }
            }
        });

        adapter.bindToRecyclerView(recyclerView);
        // The empty view is attached only once, showing status 160 until the first load reports
        // back.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(showEmptyView(160));
        }

        adapter.setLoadMoreView(new LoadMoreView());
        // Lets the header stay visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);

        final int columnOffset = (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets 4 px on the right and none on the left, added to the spacing
                // decoration above.
                outRect.left = 0;
                outRect.right = 4;
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Results come back through onMorePostsLoaded or onLoadMoreFailed.
                postPresenter.loadMore();
            }
        }, recyclerView);

        // topic list event
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }

                // The data index travels in the intent as itemPosition, and request code 2 is one
                // that onActivityResult accepts, so the returned vote state updates this same
                // entry.
                TopicBase topic = (TopicBase) adapter.getData().get(position);
                String topicId = topic.getTopicId();

                // 类型为 "B" 的条目不跳转
                if (topic.getTopicType() == null || !topic.getTopicType().equals("B")) {
                    Intent intent = PostDetailActivity.getIntentForPost(getActivity(), topicId);
                    intent.putExtra("itemPosition", position);
                    startActivityForResult(intent, 2);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TopicBase item = (TopicBase) adapter.getData().get(position);
                CameraPostNewAdapter ca = (CameraPostNewAdapter) adapter;
                switch (view.getId()) {
                    case R.id.avatar:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        // Avatar taps open the author's profile; entries without a user id are
                        // logged and skipped.
                        if (item == null || TextUtils.isEmpty(item.getCreateUser().getUserId())) {
                            LogUtil.error(TAG, "用户为空，无法跳转， 网络获取的数据有问题！");
                            return;
                        }

                        Intent intentUser = new Intent(getContext(), UserInfoNewActivity.class);
                        intentUser.putExtra("userId", item.getCreateUser().getUserId());
                        startActivityByIntent(intentUser);
                        break;
                    case R.id.like:
                        // Logged-out users get a toast and the login screen, and no vote is sent.
                        if (!isLoggedIn()) {
                            showToast(getResources().getString(R.string.jump_three_login));
                            redirectToLoginFromIntent();
                            return;
                        }

                        if (TextUtils.isEmpty(item.getTopicId())) {
                            return;
                        }

                        if (!likeEnabled) {
                            return;
                        }
                        likeEnabled = false;

                        // Stored as an adapter position that counts header rows, because
                        // getViewByPosition in onLikeResult needs that form; onLikeResult
                        // subtracts the header count again to reach the data item. With one header
                        // and a tap on data index 4, clickedPosition is 5.
                        clickedPosition = position + ca.getHeaderLayoutCount();

                        // Sends "0" when the item is already voted ("1") and "1" otherwise, so one
                        // call both likes and unlikes.
                        String cancelVote = TextUtils.equals(item.getIsVote(), "1") ? "0" : "1";
                        likePresenter.vote(
                                ThirdAccountManager.getInstance().getOpenId(),
                                item.getTopicId(),
                                cancelVote
                        );
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout.setHeaderView(createRefreshHeader());
        refreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(refreshLayout, true);
                refreshData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide requests follow resume and pause here, on top of the visibility-hint handling in
        // BaseFragment.
        GlideHelper.getRequestManager(getContext()).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        GlideHelper.getRequestManager(getContext()).pauseRequests();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    public void refreshData() {
        // The empty view goes into its loading state before the first page is requested.
        hideEmptyView();
        postPresenter.refresh();
    }

    @Override
    public void onPostsLoaded(List<TopicBase> list) {
        // The refresh animation stops for empty and non-empty results alike.
        setRefreshState(refreshLayout, false);

        // An empty first page clears the previously shown posts and shows the empty state.
        if (list == null || list.size() == 0) {
            adapter.setNewData(null);
            showEmptyViewByNetwork();
            return;
        }

        adapter.setNewData(list);

        // A non-empty first page turns paging back on, since an earlier empty page may have turned
        // it off.
        adapter.setEnableLoadMore(true);
        adapter.setUpFetchEnable(false);
    }

    @Override
    public void onMorePostsLoaded(List<TopicBase> list) {
        if ((list == null) || (list.size() == 0)) {
            // An empty page shows the end-of-list footer and stops further load-more requests.
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
            return;
        }

        adapter.addData(list);
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadFailed() {
        // A failed first load shows the network-dependent empty state, stops the refresh animation
        // and shows an error toast.
        showEmptyViewByNetwork();

        setRefreshState(refreshLayout, false);
        showToast(getString(R.string.net_error));
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 or 2 and non-null extras is handled: the entry at
        // itemPosition (0 when absent) takes the returned vote flag and count, and the whole list
        // is redrawn.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1 || requestCode == 2) {
                    if (data != null) {
                        Integer itemPosition = data.getIntExtra("itemPosition", 0);
                        String isPraised = data.getStringExtra("isVote");
                        int praiseCountST = data.getIntExtra("PRAISE_NUM", 0);

                        TopicBase t =
                                adapter.getData()
                                        .get(itemPosition);
                        t.setIsVote(isPraised);
                        t.setTotalVotes(String.valueOf(praiseCountST));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any post share or edit event reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean event) {
        postPresenter.refresh();
    }

    /**
     * Operation events also reload the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFunction(OptTypeBean event) {
        postPresenter.refresh();
    }

    @Override
    public void onLikeResult(LikeResult response) {
        // The data item is found by removing header rows from clickedPosition, while views are
        // looked up by the full adapter position.
        if (response != null && response.isSuccess()) {
            TopicBase shareItem = adapter
                    .getData().get(clickedPosition - adapter.getHeaderLayoutCount());
            ImageView likeView = (ImageView) adapter
                    .getViewByPosition(clickedPosition, R.id.like);

            // isVote still holds the value from before the vote, so the icon is set to its
            // opposite and the flag is flipped last; isVote "0" selects the icon and stores "1".
            String isVote = shareItem.getIsVote();
            boolean isLike = TextUtils.equals(isVote, "1");

            String cancelVote = ("1").equals(isVote) ? "0" : "1";
            // 条目可能已滑出屏幕，此时没有对应的视图
            if (likeView != null) {
                likeView.setSelected(!isLike);
            }
            TextView likeView2 = (TextView) adapter
                    .getViewByPosition(clickedPosition, R.id.liked_num);

            // The count comes from the server response rather than being adjusted locally.
            shareItem.setTotalVotes(response.getVoteCount());

            if (likeView2 != null) {
                likeView2.setText(shareItem.getTotalVotes());
            }

            shareItem.setIsVote(cancelVote);
        }
        // Also runs for null or failed responses, so a failed vote does not block later taps.
        likeEnabled = true;
    }
}
