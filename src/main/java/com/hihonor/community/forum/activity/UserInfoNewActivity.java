/*
 * Shows one forum user's profile: a header with avatar, names, counts, follow and message buttons
 * and a medal grid, above a two-column list of that user's posts. initData reads the user id from
 * the intent, creates the presenters and sends the user-info, medal and first post-page requests,
 * then builds the header and adapters. The presenters answer through the view callbacks here,
 * which fill the header, the medal grid and the post adapter. Like and follow taps go through
 * their presenters, and the results update the cached row or the follow icon. Post details opened
 * for a result send vote changes back. The same setup reruns on a new intent, and EventBus
 * login-state and post events trigger reloads.
 */
package com.hihonor.community.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.CameraPostNewAdapter;
import com.hihonor.community.adapter.MedalAdapter;
import com.hihonor.community.bean.FollowBean;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.headImageView;
import com.hihonor.community.widget.layoutManager.WrapStaggeredLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseResponse;
import unnamed.ClickGuard;
import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.LikePresenter;
import unnamed.LikeResult;
import unnamed.LikeView;
import unnamed.LoadImageTools;
import unnamed.LoginRequired;
import unnamed.MedalView;
import unnamed.MessagePresenter;
import unnamed.PostListPresenter;
import unnamed.PostListView;
import unnamed.ResultListener;
import unnamed.SpacingDecoration;
import unnamed.ThirdAccountManager;
import unnamed.ToastUtil;
import unnamed.UnreadCount;
import unnamed.UserInfoData;
import unnamed.UserInfoPresenter;
import unnamed.UserInfoView;

@LoginRequired(needLogin = false)
public class UserInfoNewActivity extends BaseActivity implements PostListView, ResultListener,
        LikeView, View.OnClickListener, MedalView, UserInfoView {

    /**
     * Extra key under which createIntent and the avatar click store the user id; initData reads
     * the same literal "userId".
     */
    private static final String USER_ID = "userId";

    @BindView(R.id.swipeRefreshLayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView_userinfo_content)
    RecyclerView recyclerView_userinfo_content;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    private Unbinder butterKnifeUnbinder;
    private headImageView avatarView;
    private TextView userNameText;
    private ImageView backgroundImage;
    private TextView groupNameText;
    private TextView pointsText;
    private TextView likesText;
    private LinearLayout postsLayout;
    private ImageView messageImage;
    private LinearLayout followingsLayout;
    private TextView postsCountText;
    private TextView followingsCountText;
    private LinearLayout followsLayout;
    private FrameLayout medalLayout;
    private RecyclerView medalRecyclerView;
    private ImageView medalArrowImage;
    private LinearLayout medalSwitchLayout;
    private ImageView followImage;
    private CameraPostNewAdapter postAdapter;
    private MedalAdapter medalAdapter;
    private MessagePresenter userPresenter;
    private FollowActionPresenter followPresenter;
    private PostListPresenter postListPresenter;
    private LikePresenter likePresenter;
    private UserInfoPresenter userInfoPresenter;
    private String userId;
    /**
     * Passed unchanged to every medal request.
     */
    private String userType = "3";
    /**
     * Last follow status from user info or a follow result; 0 or 1 makes the next follow tap send
     * "F", any other value sends "C".
     */
    private int followStatus;
    /**
     * Adapter position, header rows included, of the row whose like request is in flight;
     * onLikeResult subtracts the header count to reach the data item.
     */
    private int pendingItemPosition;
    /**
     * Cleared when a like request starts and set again in onLikeResult, so further like taps are
     * ignored until an answer arrives, whatever its outcome.
     */
    private boolean likeEnabled = true;
    private View headerView;
    /**
     * Whether the medal grid shows every medal or only the first five.
     */
    private boolean medalExpanded = false;
    /**
     * Full medal list from the last handleNoticeData; toggleMedalList slices it, so it must
     * already be set when the switch is tapped.
     */
    private List<MedalInfo2> medalList;
    private GridLayoutManager medalLayoutManager;
    /**
     * Package-private so TopScrollListener can show it as the bar title; it is also passed to the
     * chat screen.
     */
    String userNickname;

    /**
     * Builds the list header and wires its clicks. It calls initAdapters only after headerView
     * exists, because addHeaderView needs it. It then calls initRefreshAndListeners, which
     * attaches listeners to the postAdapter that initAdapters creates.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_userinfo, null);
        avatarView = headerView.findViewById(R.id.Image_headview);
        userNameText = headerView.findViewById(R.id.tv_userInfoName);
        groupNameText = headerView.findViewById(R.id.tv_groupName);
        pointsText = headerView.findViewById(R.id.tv_Points);
        likesText = headerView.findViewById(R.id.tv_Likes);
        backgroundImage = headerView.findViewById(R.id.ll_bg);
        postsLayout = headerView.findViewById(R.id.ll_Posts);
        messageImage = headerView.findViewById(R.id.ll_message);
        followImage = headerView.findViewById(R.id.iv_follow);
        postsCountText = headerView.findViewById(R.id.tv_Posts);
        followingsCountText = headerView.findViewById(R.id.tv_Followings);
        followingsLayout = headerView.findViewById(R.id.ll_followings);
        followsLayout = headerView.findViewById(R.id.ll_follows);
        medalRecyclerView = headerView.findViewById(R.id.rv_medal);
        medalArrowImage = headerView.findViewById(R.id.iv_medal);
        medalSwitchLayout = headerView.findViewById(R.id.ll_switch_medal);
        medalLayout = headerView.findViewById(R.id.ll_medal);

        postsLayout.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        followingsLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        medalSwitchLayout.setOnClickListener(this);
        followImage.setOnClickListener(this);
        fab.setOnClickListener(this);

        // On the signed-in user's own profile the message and follow buttons are hidden;
        // initData's early return guarantees userId is not empty here.
        if (userId.equals(ThirdAccountManager.getInstance().getOpenId())) {
            messageImage.setVisibility(View.GONE);
            followImage.setVisibility(View.GONE);
        } else {
            messageImage.setVisibility(View.VISIBLE);
            followImage.setVisibility(View.VISIBLE);
        }

        initAdapters();
        initRefreshAndListeners();
    }

    /**
     * Builds the intent that initData expects; without the id extra, initData returns before
     * anything is set up.
     */
    public static Intent createIntent(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoNewActivity.class);
        intent.putExtra(USER_ID, userId);
        return intent;
    }

    private void initAdapters() {
        // Five columns, matching the five medals shown while the grid is collapsed.
        medalLayoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        // Starts without data; handleNoticeData fills it.
        medalAdapter = new MedalAdapter(null, this);
        medalRecyclerView.setLayoutManager(medalLayoutManager);
        medalAdapter.bindToRecyclerView(medalRecyclerView);

        WrapStaggeredLayoutManager layoutManager =
                new WrapStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_userinfo_content.setLayoutManager(layoutManager);
        recyclerView_userinfo_content.addItemDecoration(new SpacingDecoration(24, true));
        postAdapter = new CameraPostNewAdapter(this, null);
        // Keeps the profile header shown together with the empty view when the user has no posts.
        postAdapter.setHeaderAndEmpty(true);
        postAdapter.bindToRecyclerView(recyclerView_userinfo_content);
        postAdapter.setEnableLoadMore(true);
        postAdapter.setLoadMoreView(new CustomLoadMoreView());
        if (postAdapter.getEmptyView() == null) {
            postAdapter.setEmptyView(getEmptyView(160));
        }
        postAdapter.addHeaderView(headerView);
        hideEmptyView();
        // Scrolling near the end asks the presenter for the next page, which arrives in
        // onMorePostsLoaded.
        postAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                postListPresenter.loadMore();
            }
        }, recyclerView_userinfo_content);
        postAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }

                // The position indexes the data list directly. It is also sent as itemPosition so
                // that onActivityResult can find the same item.
                TopicBase item = (TopicBase) adapter.getData().get(position);
                String topicId = item.getTopicId();
                // Posts whose topic type is "B" open no detail screen; a null type counts as not
                // "B".
                if (item.getTopicType() == null || !item.getTopicType().equals("B")) {
                    Intent intent = PostDetailActivity.getIntentForPost(UserInfoNewActivity.this, topicId);
                    intent.putExtra("itemPosition", position);
                    // Request code 2 is handled together with code 1 in onActivityResult, which
                    // copies the returned vote state into this position.
                    startActivityForResult(intent, 2);
                }
            }
        });
        hideEmptyView();
        navigationBar.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the follow icon: 0 and 1 give the follow icon, 2 the following icon and 3 the
     * follow_each icon. Other values, or a logged-out user, leave the icon unchanged.
     */
    private void updateFollowButton(int status) {
        if (!isLoggedIn()) {
            return;
        }
        switch (status) {
            case 0:
            case 1:
                followImage.setImageResource(R.drawable.follow);
                break;
            case 2:
                followImage.setImageResource(R.drawable.following);
                break;
            case 3:
                followImage.setImageResource(R.drawable.follow_each);
                break;
            default:
                break;
        }
    }

    private void initRefreshAndListeners() {
        swipeRefreshLayout.setHeaderView(createLoadingView());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the header, the first post page and the medals together;
                // onRefreshStopped and onRefreshFailed stop the spinner.
                setRefreshState(swipeRefreshLayout, true);
                userPresenter.requestUserInfo(userId);
                postListPresenter.refresh();
                userInfoPresenter.requestMedalInfo(ThirdAccountManager.getInstance().getOpenId(),
                        userId, userType);
            }
        });

        // A new intent runs this again on the same list, so the listener added before goes first.
        recyclerView_userinfo_content.clearOnScrollListeners();
        recyclerView_userinfo_content.addOnScrollListener(new TopScrollListener(this));

        postAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CameraPostNewAdapter cameraAdapter = (CameraPostNewAdapter) adapter;
                // Child clicks also receive the data index, so the item is read straight from
                // getData.
                TopicBase topicModel = cameraAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.like:
                        ThirdAccountManager accountManager =
                                ThirdAccountManager.getOrCreate(UserInfoNewActivity.this);
                        ThirdAccountManager.LoginState state = accountManager.getLoginState();
                        // Same state-2 test as isLoggedIn, but read through this activity rather
                        // than the application context.
                        boolean loggedIn = state != null && state.getState() == 2;
                        if (loggedIn) {
                            // Ignored while another like is pending or when the post has no id.
                            if (!TextUtils.isEmpty(topicModel.getTopicId()) && likeEnabled) {
                                likeEnabled = false;
                                // Stores the adapter position for onLikeResult: with one header
                                // row, data index 3 is stored as 4.
                                pendingItemPosition = position
                                        + cameraAdapter.getHeaderLayoutCount();
                                String url;
                                // Sends the opposite of the current vote: an isVote of "1" sends
                                // "0", and anything else sends "1".
                                if (TextUtils.equals(topicModel.getIsVote(), "1")) {
                                    url = "0";
                                } else {
                                    url = "1";
                                }
                                likePresenter.like(
                                        ThirdAccountManager.getInstance().getOpenId(),
                                        topicModel.getTopicId(), url
                                );
                            }
                        } else {
                            showToast(
                                    getResources().getString(R.string.jump_three_login)
                            );
                            goToLogin();
                        }
                        break;
                    case R.id.avatar:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        if (topicModel != null
                                && !TextUtils.isEmpty(topicModel.getCreateUser().getUserId())) {
                            String authorId = topicModel.getCreateUser().getUserId();
                            Intent intent3 = new Intent(UserInfoNewActivity.this,
                                    UserInfoNewActivity.class);
                            intent3.putExtra(USER_ID, authorId);
                            startActivity(intent3);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Flips between the full medal list and its first five entries and swaps the arrow icon.
     * Example: with 8 medals, expanding shows 8 and collapsing shows 5; with 4 medals, both states
     * show 4.
     */
    private void toggleMedalList() {
        if (!medalExpanded) {
            medalExpanded = true;
            medalArrowImage.setBackground(
                    getResources().getDrawable(R.drawable.icon_arrow_up)
            );
            medalAdapter.setNewData(medalList);
        } else {
            medalExpanded = false;
            medalArrowImage.setBackground(
                    getResources().getDrawable(R.drawable.icon_arrow_down)
            );
            if (medalList.size() > 5) {
                medalAdapter.setNewData(medalList.subList(0, 5));
            } else {
                medalAdapter.setNewData(medalList);
            }
        }
    }

    /**
     * Reads the id from the current intent, so onNewIntent must call setIntent before calling
     * this. An empty id returns before any presenter or header exists, which leaves userPresenter
     * null; onResume checks for that.
     */
    private void initData() {
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userPresenter = new MessagePresenter(this, this);
        // The presenters are created and their first requests sent before initHeaderView builds
        // the views that their callbacks fill.
        userPresenter.requestUserInfo(userId);
        followPresenter = new FollowActionPresenter(this, this);
        userInfoPresenter = new UserInfoPresenter(this, this);
        userInfoPresenter.requestMedalInfo(ThirdAccountManager.getInstance().getOpenId(), userId, userType);
        likePresenter = new LikePresenter(this, this);
        postListPresenter = new PostListPresenter(this, this,
                2, userId);
        postListPresenter.refresh();
        initHeaderView();
        // onUserInfoLoaded dismisses this loading dialog.
        showLoading();
    }

    /**
     * Logged in means the account manager reports login state 2; a missing state counts as logged
     * out.
     */
    @Override
    public boolean isLoggedIn() {
        ThirdAccountManager accountManager =
                ThirdAccountManager.getOrCreate(getApplicationContext());
        ThirdAccountManager.LoginState state = accountManager.getLoginState();
        return state != null && state.getState() == 2;
    }

    @Override
    public void onBaseResponse(BaseResponse r) {
    }

    /**
     * Handles a follow or unfollow answer and always closes the loading dialog from the tap first.
     * A success that carries a status posts a FollowBean event, stores and shows the new status,
     * and toasts unfollow for 0 or 1 and follow otherwise. The status must be a numeric string,
     * because Integer.parseInt throws on anything else.
     */
    @Override
    public void onResult(FollowResponse result) {
        dismissLoadingDialog();
        if (result != null && result.isSuccess()) {
            if (result.getStatus() != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowBean("follow"));
                followStatus = Integer.parseInt(result.getStatus());
                updateFollowButton(followStatus);
                if (followStatus == 1 || followStatus == 0) {
                    showToast(getString(R.string.unfollow_success));
                } else {
                    showToast(getString(R.string.follow_success));
                }
            } else {
                showToast(getString(R.string.follow_fail));
            }
        } else {
            showToast(getString(R.string.follow_fail));
        }
    }

    /**
     * An empty first page clears the adapter's data and shows the empty view.
     */
    @Override
    public void onPostsLoaded(List<TopicBase> posts) {
        if (posts == null || posts.size() == 0) {
            getEmptyView(163);
            postAdapter.setNewData(null);
        } else {
            // A non-empty first page replaces all rows and turns loading more back on, since an
            // earlier empty page may have turned it off.
            postAdapter.setNewData(posts);
            postAdapter.setEnableLoadMore(true);
            postAdapter.setUpFetchEnable(false);
        }
    }

    /**
     * Reloads only the post list, unlike the pull-to-refresh listener, which also reloads user
     * info and medals.
     */
    @Override
    public void onRefresh() {
        setRefreshState(swipeRefreshLayout, true);
        postListPresenter.refresh();
    }

    @Override
    public void onMorePostsLoaded(List<TopicBase> posts) {
        if (posts == null || posts.size() == 0) {
            // An empty page ends paging: the footer shows its end state, and loading more stays
            // off until a non-empty first page re-enables it.
            postAdapter.loadMoreEnd();
            postAdapter.setEnableLoadMore(false);
            getEmptyView(163);
        } else {
            // Appends the page and clears the footer's loading state.
            postAdapter.addData(posts);
            postAdapter.loadMoreComplete();
            postAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onRefreshStopped() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFailed() {
        swipeRefreshLayout.setRefreshing(false);
        // A failed refresh shows the empty view.
        showEmptyView();
    }

    /**
     * Applies a like answer to the row saved in pendingItemPosition. The new selected state and
     * the value written back both come from isVote before it changes, so the isVote write has to
     * stay last. Example: an isVote of "1" unselects the like icon and stores "0". Rows without a
     * visible view still get their data updated, and likeEnabled is reset even when the request
     * failed.
     */
    @Override
    public void onLikeResult(LikeResult result) {
        if (result != null && result.isSuccess()) {
            CameraPostNewAdapter cameraAdapter = postAdapter;
            TopicBase topicModel = cameraAdapter.getData()
                    .get(pendingItemPosition - cameraAdapter.getHeaderLayoutCount());
            ImageView likeImage = (ImageView) cameraAdapter.getViewByPosition(
                    pendingItemPosition, R.id.like);
            String url;
            if (TextUtils.equals(topicModel.getIsVote(), "1")) {
                url = "0";
            } else {
                url = "1";
            }
            if (likeImage != null) {
                likeImage.setSelected(
                        !TextUtils.equals(topicModel.getIsVote(), "1")
                );
            }
            TextView likeCountView = (TextView) cameraAdapter.getViewByPosition(
                    pendingItemPosition, R.id.liked_num
            );
            // The shown count is the server's praise number, not a local increment.
            topicModel.setTotalVotes(result.getPraiseNum());
            if (likeCountView != null) {
                likeCountView.setText(topicModel.getTotalVotes());
            }
            topicModel.setIsVote(url);
        }
        likeEnabled = true;
    }

    @Override
    public void onNoticesLoaded(MedalInfo2 medalInfo, List<MedalSummary> detailList) {

    }

    @Override
    public void onUserInfoChanged(BaseResponse errorResponse) {

    }

    @Override
    public void onPostDataLoaded(MedalProgress progress) {
    }

    /**
     * Shows the medal area only when the summary has at least one medal and a last medal. More
     * than five medals shows the arrow and the first five; five or fewer hides the arrow and shows
     * all of them.
     */
    @Override
    public void handleNoticeData(MedalSummary summary) {
        if (summary != null && summary.getMedals() != null && summary.getMedals().size() > 0
                && summary.getLastMedal() != null) {
            medalLayout.setVisibility(View.VISIBLE);
            medalList = summary.getMedals();
            if (medalList.size() > 5) {
                medalArrowImage.setVisibility(View.VISIBLE);
                List<MedalInfo2> subList = medalList.subList(0, 5);
                medalAdapter.setNewData(subList);
            } else {
                medalArrowImage.setVisibility(View.GONE);
                medalAdapter.setNewData(medalList);
            }
        } else {
            medalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detail screens return itemPosition, isVote and PRAISE_NUM. A result that is not RESULT_OK,
     * or that has no data, changes nothing. A missing position defaults to 0 and so updates the
     * first post, and a position past the end of the data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
            case 1:
                if (data != null) {
                    int itemPosition = data.getIntExtra("itemPosition", 0);
                    String isVote = data.getStringExtra("isVote");
                    int priaseNum = data.getIntExtra("PRAISE_NUM", 0);
                    if (postAdapter.getData().size() > itemPosition) {
                        TopicBase topicBase =
                                postAdapter.getData().get(itemPosition);
                        topicBase.setIsVote(isVote);
                        topicBase.setTotalVotes(String.valueOf(priaseNum));
                        postAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnreadCount(UnreadCount count) {
    }

    /**
     * Followings, follows, posts, message and follow need a logged-in user; without one, they show
     * a toast and open login instead. Message and follow taps are also throttled by ClickGuard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Hides the button at once and jumps to the top, where the scroll listener keeps
                // it hidden.
                fab.hide();
                recyclerView_userinfo_content.scrollToPosition(0);
                break;
            case R.id.ll_followings:
                if (!isLoggedIn()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    goToLogin();
                } else {
                    startActivity(new Intent(this, MyFollowActivity.class)
                            .putExtra("USER_TYPE", "following")
                            .putExtra("userId", userId));
                }
                break;
            case R.id.ll_follows:
                if (!isLoggedIn()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    goToLogin();
                } else {
                    startActivity(new Intent(this, MyFollowActivity.class)
                            .putExtra("USER_TYPE", "follows")
                            .putExtra("userId", userId));
                }
                break;
            case R.id.ll_message:
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                if (!isLoggedIn()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    goToLogin();
                } else {
                    Intent intent2 = ChatActivity.createIntent(this, userId, userNickname, "0");
                    startActivity(intent2);
                }
                break;
            case R.id.iv_follow:
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                if (!isLoggedIn()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    goToLogin();
                    break;
                }
                // onResult dismisses this dialog.
                showLoading();
                // Status 0 or 1 sends "F", and any other status sends "C"; onResult then shows the
                // new status.
                if (followStatus != 1 && followStatus != 0) {
                    followPresenter.follow(
                            ThirdAccountManager.getInstance().getOpenId(), userId, "C");
                } else {
                    followPresenter.follow(
                            ThirdAccountManager.getInstance().getOpenId(), userId, "F");
                }
                break;
            case R.id.ll_Posts:
                if (!isLoggedIn()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    goToLogin();
                } else {
                    Intent intent = new Intent(this, UserPostActivity.class);
                    intent.putExtra(USER_ID, userId);
                    startActivity(intent);
                }
                break;
            case R.id.navigationBar:
                finish();
                break;
            case R.id.ll_switch_medal:
                toggleMedalList();
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife binding must come before initData, which uses the bound list, refresh layout,
     * bar and button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        butterKnifeUnbinder = ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles login state changes on the main thread. State 2 reloads user info and medals with
     * the now-known open id, state 3 is silent, and every other state shows a login failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState state) {
        dismissLoadingDialog();
        if (state.getState() == 2) {
            userPresenter.requestUserInfo(userId);
            userInfoPresenter.requestMedalInfo(ThirdAccountManager.getInstance().getOpenId(),
                    userId, userType);
        } else if (state.getState() != 3) {
            ToastUtil.show(this, getString(R.string.login_failded));
        }
    }

    /**
     * Replaces the stored intent so initData reads the new user id, then rebuilds presenters,
     * header and adapters for that id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * A PostShareBean event reloads the first post page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEditEvent(PostShareBean bean) {
        postListPresenter.refresh();
    }

    /**
     * Refreshes the header each time the screen resumes; userPresenter is null only when initData
     * found no id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userPresenter != null) {
            userPresenter.requestUserInfo(userId);
        }
    }

    /**
     * Fills the header from the user info and stores the follow status and nickname for later taps
     * and for the title bar.
     */
    @Override
    public void onUserInfoLoaded(UserInfoData userInfo) {
        if (userInfo == null) {
            return;
        }
        String hicloudAccountId = ThirdAccountManager.getInstance().getOpenId();
        String requestUserId = userInfo.getUser().getHeadImage();
        // For the signed-in user's own profile with no head image, the account manager's user
        // account id value is passed to the avatar in place of the head image.
        if (TextUtils.isEmpty(requestUserId) && !TextUtils.isEmpty(hicloudAccountId)
                && userInfo.getUser().getUserId().equals(hicloudAccountId)) {
            requestUserId = ThirdAccountManager.getInstance().getUserAccountId();
        } else {
            requestUserId = userInfo.getUser().getHeadImage();
        }
        avatarView.setHeadImagerView(requestUserId);
        // A sign flag of "Y" shows the sign badge and the signed group name; anything else hides
        // the badge and shows the plain group name.
        if (!TextUtils.isEmpty(userInfo.getUser().getSignFlag())
                && userInfo.getUser().getSignFlag()
                .equals("Y")) {
            avatarView.setSignViewGone(false);
            avatarView.setSignImagerView(userInfo.getUser().getSignImage());
            groupNameText.setText(userInfo.getSignedGroupName());
        } else {
            avatarView.setSignViewGone(true);
            groupNameText.setText(userInfo.getGroupName());
        }
        userNameText.setText(userInfo.getUser().getNickname());
        postsCountText.setText(userInfo.getPostsCount());
        followingsCountText.setText(userInfo.getFollowingsCount());
        pointsText.setText(userInfo.getPoints());
        likesText.setText(userInfo.getLikesCount());
        // The follow status must be numeric; Integer.parseInt throws otherwise.
        followStatus = Integer.parseInt(userInfo.getFollowStatus());
        userNickname = userInfo.getUser().getNickname();
        // Only an exact empty string falls back to the local drawable; any other value, null
        // included, goes to LoadImageTools.
        if (!("").equals(userInfo.getUser().getBackgroundImage())) {
            LoadImageTools.loadImageNoPlaceholder(userInfo.getUser().getBackgroundImage(),
                    backgroundImage, getApplicationContext());
        } else {
            Glide.with(UserInfoNewActivity.this).load(
                    R.drawable.shape_language).into(backgroundImage);
        }
        updateFollowButton(Integer.parseInt(userInfo.getFollowStatus()));
        dismissLoadingDialog();
    }

    /**
     * Base scroll listener that keeps pull-to-refresh and the bar look in step with the list
     * position. onScrolled is final, so subclasses supply only the two bar states. It is an inner
     * class because it reads swipeRefreshLayout from the enclosing activity.
     */
    public abstract class ScrollStateListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstChildTop;
            if (recyclerView.getChildCount() > 0) {
                View firstChild = recyclerView.getChildAt(0);
                firstChildTop = firstChild.getTop();
            } else {
                firstChildTop = 0;
            }
            // Pull-to-refresh is allowed only while the first visible child's top is not above the
            // list top, and an empty list counts as top 0. Example: a top of -40 after scrolling
            // disables it.
            swipeRefreshLayout.setEnabled(firstChildTop >= 0);
            // canScrollVertically(-1) is false only when the list cannot move further up; this
            // check runs on every scroll callback, so the bar setters are called repeatedly.
            if (!recyclerView.canScrollVertically(-1)) {
                // 返回顶部时action_bar透明
                showTransparentBar();
            } else {
                showOpaqueBar(); // 滚动时显示不透明标题栏
            }
        }

        abstract void showOpaqueBar();

        abstract void showTransparentBar();
    }

}
