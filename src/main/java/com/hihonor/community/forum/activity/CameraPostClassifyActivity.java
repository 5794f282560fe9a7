/*
 * Shows a two-column waterfall list of camera posts, either for a tag (type 1, id from KEY_TAG_ID)
 * or for a user (type 2, id from KEY_USER_ID), under a title taken from the intent. onCreate reads
 * these extras before any list setup because setupRecyclerView passes type and targetId to
 * ForumPagePresenter. The PostListView callbacks below (onRefreshLoaded, onMoreLoaded,
 * onRefreshComplete, onLoadFailed) fill the adapter, page it and stop the spinner. Likes go
 * through LikePresenter one at a time, with the tapped post held in likePost until onLikeResult
 * updates it. A post detail opened with request code 2 sends its vote state back, and
 * onActivityResult copies it into the list.
 */
package com.hihonor.community.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.CameraPostNewAdapter;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.StaggeredSpacingDecoration;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapStaggeredLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.hihonor.community.modulebase.widget.EmptyView.EmptyActionListener;
import unnamed.ForumPagePresenter;
import unnamed.LikePresenter;
import unnamed.LikeResult;
import unnamed.LoginRequired;
import unnamed.PostListView;
import unnamed.ClickGuard;
import unnamed.ThirdAccountManager;

/**
 * 发现拍摄的帖子列表详情   （瀑布流）
 * 搜索帖子标签列表页
 */
@LoginRequired(needLogin = true)
public class CameraPostClassifyActivity extends BaseActivity implements PostListView, EmptyActionListener {
    @BindView(R.id.navigationBar)
    public NavigationBar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    public SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.camera)
    public ImageView cameraLL;

    /**
     * Created in setupRecyclerView, so setupListeners must run after it or the listener calls
     * would hit a null adapter.
     */
    private CameraPostNewAdapter adapter;
    private ForumPagePresenter listPresenter;
    private Unbinder unbinder;
    /**
     * 1 selects tag mode and 2 selects user mode; it is read from KEY_TYPE, with 1 as the default.
     */
    private int type;
    private String title;
    /**
     * Holds the tag id in type 1 and the user id in type 2; it stays null if the matching extra is
     * missing.
     */
    private String targetId;
    /**
     * The post whose like request is in flight; onLikeResult updates it and finds its row by
     * equality in the adapter data.
     */
    private TopicBase likePost;
    // 点赞接口
    private LikePresenter likePresenter;
    private boolean canLike = true;

    /**
     * Always builds a user-mode intent: KEY_TYPE is 2 and both branches store the same user id,
     * differing only in the title resource (my_snapShots when isMine, snapshot otherwise).
     */
    public static Intent createIntent(Context context, String userId, boolean isMine) {
        Intent intent = new Intent(context, CameraPostClassifyActivity.class);
        intent.putExtra("KEY_TYPE", 2);
        if (isMine) {
            intent.putExtra("KEY_TITLE", context.getString(R.string.my_snapShots));
            intent.putExtra("KEY_USER_ID", userId);
        } else {
            intent.putExtra("KEY_USER_ID", userId);
            intent.putExtra("KEY_TITLE", context.getString(R.string.snapshot));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerapost_classify);
        // Extras are read before any view work because setupRecyclerView hands type and targetId
        // to the list presenter; a type other than 1 or 2 leaves targetId null.
        readTitle();
        readType();
        if (type == 1) {
            hasTagId();
        } else if (type == 2) {
            readUserId();
        }
        // Binding must precede setupRecyclerView, which uses recyclerView and toolbar, and
        // setupListeners must follow it because the adapter and listPresenter are created there.
        bindViews();
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the Unbinder throws if it is asked to unbind a second
        // time.
        unbinder.unbind();
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Returns whether a user id was found; targetId is left unchanged when there is no intent.
     */
    public boolean readUserId() {
        Intent data = getIntent();
        if (data != null) {
            targetId = data.getStringExtra("KEY_USER_ID");
        }
        return targetId != null;
    }

    @Override
    public void onGoHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onLoadFailed() {
        // Stopping the spinner and showing the empty view keeps a failed load from leaving the
        // list spinning.
        swipeRefreshLayout.setRefreshing(false);
        showEmptyView();
    }

    public void setupListeners() {
        swipeRefreshLayout.setHeaderView(createLoadingView());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on here and turned off again in onRefreshComplete or
                // onLoadFailed.
                setRefreshState(swipeRefreshLayout, true);
                // 刷新监听
                listPresenter.refresh();
            }
        });
        toolbar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback hands back the adapter as the base type, so it is cast to reach
                // getData with TopicBase items.
                CameraPostNewAdapter adapter1 = (CameraPostNewAdapter) adapter;
                TopicBase post = adapter1.getData().get(position);
                switch (view.getId()) {
                    case R.id.avatar:
                        // The click guard is checked only for avatar taps; like taps are limited
                        // by canLike instead.
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        // Posts without a creator user id open nothing.
                        if (post != null && !TextUtils.isEmpty(post.getCreateUser().getUserId())) {
                            Intent intent = new Intent(CameraPostClassifyActivity.this, UserInfoNewActivity.class);
                            intent.putExtra("userId", post.getCreateUser().getUserId());
                            startActivity(intent);
                        }
                        break;
                    // 点赞
                    case R.id.like:
                        // canLike allows only one like request at a time and is reset in
                        // onLikeResult whatever the outcome. The post is kept, and onLikeResult finds
                        // its row again.
                        if (!TextUtils.isEmpty(post.getTopicId()) && canLike) {
                            canLike = false;
                            likePost = post;
                            // The requested state is the opposite of the current one: isVote "1"
                            // sends "0", and any other value, including null, sends "1".
                            String finalLike = TextUtils.equals(post.getIsVote(), "1") ? "0" : "1";
                            likePresenter.like(ThirdAccountManager.getInstance().getOpenId(), post.getTopicId(),
                                finalLike);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLikeResult(LikeResult result) {
        // A failed or null result leaves both the post and its row untouched.
        if (result != null && result.isSuccess()) {
            CameraPostNewAdapter adapter1 = adapter;
            TopicBase selectedPost = likePost;
            // indexOf relies on TopicBase equality; if a refresh has replaced the data since the
            // tap, dataIndex is -1, no views are found and only the held post object is updated.
            int dataIndex = adapter1.getData().indexOf(selectedPost);
            ImageView likeIv = null;
            TextView likeNumTv = null;
            if (dataIndex >= 0) {
                // The row position counts header rows, so with 1 header, data index 3 is row 4.
                int likePosition = dataIndex + adapter1.getHeaderLayoutCount();
                // getViewByPosition can return null when the row has no bound view, so both views
                // are null-checked before use.
                likeIv = (ImageView) adapter1.getViewByPosition(likePosition, R.id.like);
                likeNumTv = (TextView) adapter1.getViewByPosition(likePosition, R.id.liked_num);
            }
            // finalLike must come from the old isVote before setIsVote at the end overwrites it; a
            // post at "1" becomes "0" and its like icon is deselected.
            String finalLike = TextUtils.equals(selectedPost.getIsVote(), "1") ? "0" : "1";
            if (likeIv != null) {
                likeIv.setSelected(!TextUtils.equals(selectedPost.getIsVote(), "1"));
            }
            // The count comes from the server result rather than being incremented locally.
            selectedPost.setTotalVotes(result.getLikeCount());
            if (likeNumTv != null) {
                likeNumTv.setText(selectedPost.getTotalVotes());
            }
            selectedPost.setIsVote(finalLike);
        }
        canLike = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 1 or 2 and non-null data are applied; request 2
        // is the detail screen opened from an item click.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!((requestCode == 1 || requestCode == 2) && data != null)) {
            return;
        }
        // A missing itemPosition defaults to 0, so the first post would receive the values; a
        // missing PRAISE_NUM sets the count to "0".
        int itemPosition = data.getIntExtra("itemPosition", 0);
        String isVote = data.getStringExtra("isVote");
        int praiseNum = data.getIntExtra("PRAISE_NUM", 0);

        // The post is updated in place and the whole list redrawn, with no refetch.
        TopicBase selectedPost = adapter.getData().get(itemPosition);
        selectedPost.setIsVote(isVote);
        selectedPost.setTotalVotes(String.valueOf(praiseNum));
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置recyclerView
     */
    public void setupRecyclerView() {
        float density = getResources().getDisplayMetrics().density;
        // 瀑布流
        WrapStaggeredLayoutManager layoutManager =
            new WrapStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredSpacingDecoration(24, false));
        // The adapter starts with no data; the first refresh fills it through onRefreshLoaded.
        adapter = new CameraPostNewAdapter(this, null);
        likePresenter = new LikePresenter(this, this);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        // An empty view is installed only when none is set yet.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(getEmptyView(160));
        }
        // Needs type and targetId to be read already, which onCreate does before calling this
        // method.
        listPresenter = new ForumPagePresenter(this, this, type, targetId);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each page arrives in onMoreLoaded, which appends it or ends paging.
                listPresenter.loadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicBase post = (TopicBase) adapter.getData().get(position);
                String tid = post.getTopicId();

                // 类型 "B" 的帖子不打开详情
                if (post.getTopicType() == null || !post.getTopicType().equals("B")) {
                    Intent intent = PostDetailActivity.getIntentForPost(CameraPostClassifyActivity.this, tid);
                    // The position travels to the detail screen and comes back in onActivityResult
                    // to find the same post.
                    intent.putExtra("itemPosition", position);
                    startActivityForResult(intent, 2);
                }
            }
        });
        toolbar.setTitleText(title);

        // The loading state is shown in the empty view until the first refresh replaces it.
        getEmptyView(160).showLoading();
        listPresenter.refresh();
    }

    /**
     * 跳转相机
     */
    private void startTakePhoto() {
        Intent intent = new Intent(this, SendPhotoPostActivity.class);
        intent.putExtra("takePhoto", true);
        startActivity(intent);
    }

    @Override
    public void onRefreshLoaded(List<TopicBase> posts) {
        // A null or empty refresh clears the list and shows the empty view.
        if (posts == null || posts.size() == 0) {
            getEmptyView(163);
            adapter.setNewData(null);
        } else {
            adapter.setNewData(posts);
            // Re-enables paging, which onMoreLoaded turns off when a page comes back empty.
            adapter.setEnableLoadMore(true);
            adapter.setUpFetchEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Same path as a pull gesture: spinner on, then a fresh first page.
        setRefreshState(swipeRefreshLayout, true);
        listPresenter.refresh();
    }

    @Override
    public void onMoreLoaded(List<TopicBase> posts) {
        if (posts != null && posts.size() != 0) {
            adapter.addData(posts);
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            // For a null or empty page, loadMoreEnd marks the end and paging stays off until a
            // successful refresh turns it back on.
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
            getEmptyView(163);
        }
    }

    @Override
    public void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean hasTagId() {
        Intent data = getIntent();
        if (data != null) {
            targetId = data.getStringExtra("KEY_TAG_ID");
        }
        return targetId != null;
    }

    public int readType() {
        Intent data = getIntent();
        if (data != null) {
            // Defaults to 1 (tag mode) when KEY_TYPE is absent; with no intent at all, type keeps
            // its field default of 0, which matches neither mode.
            type = data.getIntExtra("KEY_TYPE", 1);
        }
        return type;
    }

    public String readTitle() {
        Intent data = getIntent();
        if (data != null) {
            title = data.getStringExtra("KEY_TITLE");
        }
        // A missing title becomes an empty string, so the toolbar is given "" rather than null.
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * The binding class wraps this in a debouncing listener, so rapid taps on the camera icon are
     * filtered before they reach here.
     */
    @OnClick({
        R.id.camera
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                startTakePhoto();
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread for any PostShareBean event and reloads from the first page; it
     * fires only while this activity is registered with the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean event) {
        listPresenter.refresh();
    }
}
