/*
 * Drives a forum home screen: a header holding a banner carousel, a grid of shortcut entries, a
 * flipping news line, a hot-post grid and two tabs, above a paged main list that can hold a
 * super-user section with follow buttons. The fragment hands itself to a FeedPresenter and a
 * FollowActionPresenter, and those presenters reply through the load and result callbacks that
 * fill or hide each part. State shared across callbacks decides what each reply means: the active
 * tab, the other tab's cached list, per-tab page counters and the position of a pending follow.
 * onCreateView must bind views and build the header before the adapters, which reuse both and
 * start the first loads; onDestroyView undoes the binding and the EventBus registration.
 */
package com.hihonor.community.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.BaseTopicListAdapter;
import com.hihonor.community.adapter.HomePageAdapter;
import com.hihonor.community.adapter.HotPostAdapter;
import com.hihonor.community.adapter.SpeedGateAdapter;
import com.hihonor.community.bean.BannerBean;
import com.hihonor.community.bean.FollowBean;
import com.hihonor.community.bean.ImageInfoBean;
import com.hihonor.community.bean.ImageTopic;
import com.hihonor.community.bean.ResultList;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.bean.UserRankItem;
import com.hihonor.community.forum.activity.HotPostsActivity;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.EmptyView;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.UrlRouter;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.RollHeaderView;
import com.hihonor.community.widget.TextViewFLipper;
import com.hihonor.community.widget.layoutManager.WrapGridLayoutManager;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickGuard;
import unnamed.DisplayUtils;
import unnamed.FeedPresenter;
import unnamed.FeedView;
import unnamed.FollowActionPresenter;
import unnamed.FollowResponse;
import unnamed.Banner;
import unnamed.NetworkUtil;
import unnamed.ResultListener;
import unnamed.TitleItem;
import unnamed.ThirdAccountManager;

public class HomePageFragment extends BaseFragment implements View.OnClickListener, FeedView, ResultListener {

    private static final String TAG = "HomePageFragment";

    private static final int ZERO = 0;
    /**
     * Width and height of the banner aspect ratio; initHeaderView scales the banner height by
     * 656/1320 of the available width.
     */
    private static final int[] SIZE_FRESCO = {1320, 656};
    /**
     * Column count of the hot-post grid.
     */
    private static final int HOT_POST_LIST_SPAN_COUNT = 2;
    /**
     * Tab codes held in tabType; every refresh, load-more and tab click switches on them.
     */
    private static final int RECOMMEND_TYPE = 1;
    private static final int FOR_YOU_TYPE = 2;
    /**
     * Upper bound on speed-gate columns; fewer banners than this give one column per banner.
     */
    private static final int MAX_COUNT_SPEED_GATE = 4;
    /**
     * Page size passed with every follow-post request.
     */
    private static final int REFRESH_COUNT = 10;
    /**
     * First page number, used for fresh follow-post and super-user requests and as the reset value
     * of refreshPage.
     */
    private static final int REFRESH_PAGE = 1;

    @BindView(R.id.rl_StatusBar)
    RelativeLayout rl_StatusBar;
    @BindView(R.id.fab)
    protected FloatingActionButton fab;
    @BindView(R.id.recyclerView_homePageFragment_content)
    protected RecyclerView recyclerViewContent;
    @BindView(R.id.swipeRefreshLayout_homepage_refresh)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    private WrapLinearLayoutManager linearLayoutManager;
    private WrapGridLayoutManager gridLayoutManager;
    private HomePageAdapter homePageAdapter;
    /**
     * Handed to the adapter when it is first built and replaced by each recommend result;
     * replaceSectionData scans this list for the super-user section.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private View headerView;
    private TextView tvRecommend;
    private TextView tvForYou;
    private RefreshListener refreshListener;
    private RollHeaderView bannerView;
    private CardView bannerCard;
    private RelativeLayout hotPostLabel;
    private RecyclerView hotPostsList;
    private HotPostAdapter hotPostAdapter;
    private RecyclerView speedGateList;
    private SpeedGateAdapter speedGateAdapter;
    private ImageView adImageOne;
    private ImageView adImageTwo;
    private ImageView adImageThree;
    private ImageView adImageFour;
    private TextViewFLipper newsFlipper;
    private LinearLayout honorNewsLayout;
    private View viewHonorNewDivide;
    private View recommendLine;
    private View forYouLine;
    private FeedPresenter feedPresenter;
    private FollowActionPresenter followPresenter;
    private EmptyView emptyView2;
    /**
     * Recommend page counter: the load-more listener increments it before requesting,
     * onFollowFailed rolls it back, and onRecommendLoaded resets it to 1.
     */
    private int recommendPage = 1;
    /**
     * Holds the list of whichever tab is not showing; a tab click shows this list (or loads afresh
     * when it is null or empty) and stores the outgoing list here.
     */
    private List<MultiItemEntity> savedData;
    private List<ImageView> adImages;
    /**
     * Index of the super user whose follow request is pending, read by onResult; -1 when none is
     * pending.
     */
    private int followPosition = -1;
    /**
     * Incremented by load-more, decremented by onFollowLoadFailed, reset to 1 by loadActiveFeed;
     * onPageLoaded compares it with 1 to choose between the empty state and ending load-more.
     */
    private int followPage = 1;        // 关注列表页
    /**
     * Starts on the Recommend tab, which matches the bold Recommend label set in initHeaderView.
     */
    private int tabType = RECOMMEND_TYPE;
    /**
     * Page asked of the super-user refresh button; each click increments it before requesting, so
     * after a reset to 1 the next click asks for page 2.
     */
    private int refreshPage = REFRESH_PAGE;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_homepage, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initHeaderView();
        initAdapters();
        return view;
    }

    @Override
    public void onPageLoaded(List<MultiItemEntity> data) {
        // Stops the pull-refresh indicator, then shows the page; an empty result on page 1 shows
        // the 165 empty state (also used for a logged-out For You tab), while an empty later page
        // only ends load-more.
        setRefreshState(this.swipeRefreshLayout, false);
        homePageAdapter.setNewData(data);
        if (data.isEmpty()) {
            if (followPage == 1) {
                showEmptyView(165);
            } else {
                homePageAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onSuperUsersLoaded(List<UserRankItem> data) {
        // Stops the animation that the refresh button started; on an empty reply the page counter
        // is reset and the section is left unchanged.
        homePageAdapter.stopRefreshAnimation();
        if (data == null || data.isEmpty()) {
            refreshPage = REFRESH_PAGE;
            return;
        }
        replaceSectionData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState loginState) {
        dismissLoadingDialog();
        // State 2 reloads the super users from page 1, and only when isResumed() also returns true.
        if (loginState.getState() == 2 && isResumed()) {
            feedPresenter.loadSuperUsers(REFRESH_PAGE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the bind and register calls in onCreateView; EventBus refuses a second
        // registration of the same subscriber, so a recreated view depends on this unregister.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFailed(boolean isRefreshOrLoadMore) {
        setRefreshState(this.swipeRefreshLayout, false);
        showEmptyViewByNetwork();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        // The listener is told setRefreshing(true) when a refresh starts: from onRefresh, a pull
        // to refresh, or the hot-post retry button.
        this.refreshListener = refreshListener;
    }

    @Override
    public void onHotPostsLoaded(List<ImageTopic> data) {
        // A null or empty reply switches the hot-post grid's own empty view to state 166, whose
        // retry button requests hot posts again.
        if (data == null || data.size() == ZERO) {
            emptyView2.showState(166);
        } else {
            hotPostAdapter.setNewData(data);
        }
    }

    @Override
    public void onMoreItemsLoaded(List<MultiItemEntity> data) {
        // Null or empty ends load-more; otherwise the items are appended and the footer is
        // released for the next load.
        if (data == null || data.size() == 0) {
            homePageAdapter.loadMoreEnd();
        } else {
            homePageAdapter.addData(data);
            homePageAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onFollowLoadFailed() {
        --followPage;
        homePageAdapter.loadMoreFail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the banner carousel that onStop paused; bannerView is null until initHeaderView
        // runs.
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onResult(FollowResponse followResponse) {
        if (followResponse != null && followResponse.isSuccess()) {
            String status = followResponse.getStatus();
            // Relies on followPosition having been set by the follow click before this reply
            // arrives.
            UserRankItem userRankItem = homePageAdapter.getSuperUsers().get(followPosition);
            if (status.equals("2")) {
                userRankItem.setIsFollow("1");
            } else if (status.equals("0")
                    || status.equals("1")) {
                userRankItem.setIsFollow("0");
            } else if (status.equals("3")) {
                userRankItem.setIsFollow("2");
            }

            homePageAdapter.notifySuperUserChanged();

            // Status 0 or 1 shows the unfollow text; every other status, including "3", shows the
            // follow text.
            if (Integer.parseInt(status) == 1 || Integer.parseInt(status) == 0) {
                showToast(getString(R.string.unfollow_success));
            } else {
                showToast(getString(R.string.follow_success));
            }

            // 刷新
            refreshPage = REFRESH_PAGE;
        } else {
            showToast(getString(R.string.follow_fail));
        }
        // Cleared after success and failure alike, so a later reply cannot reuse an old index.
        followPosition = -1;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onRefresh() {
        // Hides the empty view before the reload, so a previous error state is not left over the
        // new results.
        super.onRefresh();
        hideEmptyView();
        // Requests the active tab's feed, as a pull to refresh does, and does not request honor
        // news.
        loadActiveFeed();
        if (refreshListener != null) {
            refreshListener.setRefreshing(true);
        }
    }

    private void loadActiveFeed() {
        // Banners, speed gates and hot posts are requested for either tab; the tab then adds its
        // own feed. For You restarts at page 1 and sends a request only when ensureLoggedIn
        // returns true.
        feedPresenter.loadBanners();
        feedPresenter.loadSpeedGates();
        feedPresenter.loadHotPosts();
        switch (tabType) {
            case RECOMMEND_TYPE:
                feedPresenter.loadRecommend();
                break;
            case FOR_YOU_TYPE:
                followPage = 1;
                if (ensureLoggedIn()) {
                    String userId = ThirdAccountManager.getInstance().getOpenId();
                    feedPresenter.loadFollowPosts(userId, followPage, REFRESH_COUNT);
                }
                break;
            default:
        }
    }

    @Override
    public void onFollowFailed() {
        // Rolls back the page that the Recommend load-more increment claimed, and marks load-more
        // failed so the footer offers a retry of the same page.
        --recommendPage;
        homePageAdapter.loadMoreFail();
    }

    @Override
    public void onSpeedGatesLoaded(List<Banner> banners) {
        // Null or empty hides the shortcut grid and leaves any existing adapter as it was.
        if (banners == null || banners.size() == ZERO) {
            speedGateList.setVisibility(View.GONE);
            return;
        }

        speedGateList.setVisibility(View.VISIBLE);
        // Columns are min(size, 4): 3 banners give 3 columns, 7 banners give 4 columns over two
        // rows.
        int count = banners.size() < MAX_COUNT_SPEED_GATE ? banners.size() : MAX_COUNT_SPEED_GATE;
        speedGateList.setLayoutManager(new WrapGridLayoutManager(getContext(), count));
        // The adapter and its click routing are built on the first non-empty reply only; later
        // replies just swap the data, while the layout manager is rebuilt each time for the new
        // column count.
        if (speedGateAdapter == null) {
            speedGateAdapter = new SpeedGateAdapter(getContext(), banners);
            speedGateAdapter.bindToRecyclerView(speedGateList);
            speedGateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UrlRouter.handleBannerClick((BaseActivity) getActivity(), (Banner) adapter.getItem(position));
                }
            });
        } else {
            speedGateAdapter.setNewData(banners);
        }
    }

    @Override
    public void onHonorNewsLoaded(List<BannerBean> newsData) {
        // Null or empty hides both the news row and its divider; a later non-empty reply shows
        // them again.
        if (null == newsData || newsData.size() == 0) {
            honorNewsLayout.setVisibility(View.GONE);
            viewHonorNewDivide.setVisibility(View.GONE);
            return;
        }
        honorNewsLayout.setVisibility(View.VISIBLE);
        viewHonorNewDivide.setVisibility(View.VISIBLE);
        List<TitleItem> titleItems = new ArrayList<>();
        // Copies the news into a TitleItem list for the flipper; with a single item the text stays
        // still and flipping starts only for two or more.
        titleItems.addAll(newsData);
        newsFlipper.bind((BaseActivity) getActivity(), titleItems);
        if (titleItems.size() > 1) {
            newsFlipper.startFlipping();
        }
    }

    /**
     * 区域子view的onclick
     */
    @Override
    public void onClick(View v) {
        // A tab click swaps lists instead of always reloading. Example: on Recommend showing list
        // R with savedData F, clicking For You keeps R, shows F if it is non-empty, then stores R
        // in savedData; clicking the active tab does nothing.
        switch (v.getId()) {
            case R.id.tv_homePage_recommend:
                if (tabType != RECOMMEND_TYPE) {
                    recommendLine.setVisibility(View.VISIBLE);
                    forYouLine.setVisibility(View.INVISIBLE);

                    // Both labels get the same colour; only the bold flag marks the active tab.
                    tvRecommend.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    tvRecommend.getPaint().setFakeBoldText(true);
                    tvForYou.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    tvForYou.getPaint().setFakeBoldText(false);

                    // 存储for you数据
                    List<MultiItemEntity> forYouData = homePageAdapter.getData();
                    tabType = RECOMMEND_TYPE;
                    // 切换数据
                    if (savedData == null || savedData.isEmpty()) {
                        // Clears the list before loading so the other tab's posts are not shown
                        // while the request runs.
                        homePageAdapter.setNewData(null);
                        hideEmptyView();
                        feedPresenter.loadRecommend();
                    } else {
                        homePageAdapter.setNewData(savedData);
                    }
                    // Assigned only after the old savedData has been read, so the outgoing list
                    // does not overwrite the one being restored.
                    savedData = forYouData;
                }
                break;
            case R.id.tv_homePage_for_you:
                if (tabType != FOR_YOU_TYPE) {
                    forYouLine.setVisibility(View.VISIBLE);
                    recommendLine.setVisibility(View.INVISIBLE);

                    tvRecommend.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    tvRecommend.getPaint().setFakeBoldText(false);
                    tvForYou.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    tvForYou.getPaint().setFakeBoldText(true);

                    // 存储推荐数据
                    List<MultiItemEntity> recommendData = homePageAdapter.getData();
                    tabType = FOR_YOU_TYPE;
                    // 切换数据
                    if (savedData == null || savedData.isEmpty()) {
                        // A logged-out user gets the empty state without a request; a logged-in
                        // user gets page 1 directly, while followPage keeps its current value for
                        // later load-more calls.
                        if (!isLoggedIn()) {
                            homePageAdapter.setNewData(null);
                            showEmptyView(165);
                        } else {
                            hideEmptyView();
                            if (ensureLoggedIn()) {
                                String userId = ThirdAccountManager.getInstance().getOpenId();
                                feedPresenter.loadFollowPosts(userId, REFRESH_PAGE, REFRESH_COUNT);
                            }
                        }
                    } else {
                        homePageAdapter.setNewData(savedData);
                    }
                    // Same swap as the Recommend branch: the outgoing recommend list becomes the
                    // cached list.
                    savedData = recommendData;
                }
                break;
            // The hot-post label opens the full hot-post list.
            case R.id.rv_home_hot_post_label:
                Intent intent = new Intent(getContext(), HotPostsActivity.class);
                startActivityByIntent(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        // The header is reused if it already exists, detached first from any old parent, because a
        // view can have only one parent and adding it to the adapter again would fail otherwise.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.headerview_homepage, null);
        } else {
            ViewGroup parent = (ViewGroup) headerView.getParent();
            if (parent != null) {
                parent.removeView(headerView);
            }
        }

        // 显示速通门
        speedGateList = (RecyclerView) headerView.findViewById(R.id.recyclerView_homePageFragment_speedGate);
        // 设置banner
        bannerView = (RollHeaderView) headerView.findViewById(R.id.bannerView_homePageFragment_banner);
        bannerCard = (CardView) headerView.findViewById(R.id.cv_home_banner_parent);
        LinearLayout adRoom = (LinearLayout) headerView.findViewById(R.id.ll_homePage_advertisment);
        LinearLayout adRoomLine1 = (LinearLayout) headerView.findViewById(R.id.ll_homePage_advertiseLine1);
        LinearLayout adRoomLine2 = (LinearLayout) headerView.findViewById(R.id.ll_homePage_advertiseLine2);
        adImageOne = (ImageView) headerView.findViewById(R.id.imageView_homePage_advertisementOne);
        adImageTwo = (ImageView) headerView.findViewById(R.id.imageView_homePage_advertisementTwo);
        adImageThree = (ImageView) headerView.findViewById(R.id.imageView_homePage_advertisementThree);
        adImageFour = (ImageView) headerView.findViewById(R.id.imageView_homePage_advertisementFour);
        hotPostLabel = (RelativeLayout) headerView.findViewById(R.id.rv_home_hot_post_label);
        adImageOne.setOnClickListener(this);
        adImageTwo.setOnClickListener(this);
        adImageThree.setOnClickListener(this);
        adImageFour.setOnClickListener(this);
        hotPostLabel.setOnClickListener(this);

        adImages = new ArrayList<>();
        adImages.add(adImageOne);
        adImages.add(adImageTwo);
        adImages.add(adImageThree);
        adImages.add(adImageFour);

        // The banner fills the card's width, which is the screen width minus the card's horizontal
        // margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(getActivity()) -
                params.leftMargin - params.rightMargin;
        // Integer arithmetic: a 1080-pixel screen with 24-pixel margins gives width 1032 and
        // height 1032 * 656 / 1320 = 512.
        int height = width * SIZE_FRESCO[1] / SIZE_FRESCO[0];

        ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
        // Changes the height in the existing params object, which the banner reads at its next
        // layout.
        bannerParams.height = height;

        newsFlipper = (TextViewFLipper) headerView.findViewById(R.id.tvf_honor_news);
        honorNewsLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_honor_news);
        viewHonorNewDivide = headerView.findViewById(R.id.view_honor_new_divide);

        hotPostsList = (RecyclerView) headerView.findViewById(R.id.rv_home_hot_posts);

        tvRecommend = (TextView) headerView.findViewById(R.id.tv_homePage_recommend);
        // Matches the initial RECOMMEND_TYPE tab; onClick toggles the bold flag between the two
        // labels afterwards.
        tvRecommend.getPaint().setFakeBoldText(true);
        tvForYou = (TextView) headerView.findViewById(R.id.tv_homePage_for_you);
        tvRecommend.setOnClickListener(this);
        tvForYou.setOnClickListener(this);
        recommendLine = headerView.findViewById(R.id.view_home_recommend_line);
        forYouLine = headerView.findViewById(R.id.view_home_for_you_line);
    }

    /**
     * 初始化Adapter及处理点击事件
     */
    private void initAdapters() {
        // Both presenters receive this fragment, which implements the view and result callbacks
        // they answer through.
        followPresenter = new FollowActionPresenter(getActivity(), this);
        feedPresenter = new FeedPresenter(this.getActivity(), this);

        // The adapter survives a recreated view and is only rebound, so the posts it already holds
        // are kept.
        if (homePageAdapter == null) {
            homePageAdapter = new HomePageAdapter(this, items);
        }

        // Orientation 1 is vertical for a linear layout manager.
        linearLayoutManager = new WrapLinearLayoutManager(getContext(), 1, false);
        recyclerViewContent.setLayoutManager(linearLayoutManager);
        homePageAdapter.bindToRecyclerView(recyclerViewContent);
        // Keeps the header visible while the empty view shows, so banners and tabs stay reachable
        // when the feed is empty.
        homePageAdapter.setHeaderAndEmpty(true);
        homePageAdapter.setForumNameVisible(true);
        if (homePageAdapter.getEmptyView() == null) {
            // showEmptyView returns the view used as the adapter's empty view; it is set only once
            // per adapter.
            homePageAdapter.setEmptyView(showEmptyView(160));
        }
        homePageAdapter.addHeaderView(headerView);
        homePageAdapter.setEnableLoadMore(true);
        homePageAdapter.setLoadMoreView(new CustomLoadMoreView());
        homePageAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The forum header and forum name are handled by the adapter itself; the
                        // super-user avatar opens that user's profile; the refresh button advances
                        // refreshPage, starts the animation that onSuperUsersLoaded stops, and
                        // asks for that page.
                        switch (view.getId()) {
                            case R.id.headIv_fourm_post_header:
                            case R.id.ll_post_forum_name:
                                TopicBase topicBaseForumName = (TopicBase) homePageAdapter.getItem(position);
                                BaseTopicListAdapter adapter1 = (BaseTopicListAdapter) adapter;
                                adapter1.handleChildClick(view.getId(), topicBaseForumName);
                                break;
                            case R.id.imageView_superUser_personImg:
                                TopicBase topicBase = (TopicBase) homePageAdapter.getItem(position);
                                Intent intent = new Intent(getActivity(), UserInfoNewActivity.class);
                                intent.putExtra("userId", topicBase.getCreateUser().getUserId());
                                startActivityByIntent(intent);
                                break;
                            case R.id.imageView_superUser_refresh:
                                Log.e(TAG, "onItemChildClick: refresh...");
                                refreshPage++;
                                homePageAdapter.startRefreshAnimation();
                                feedPresenter.loadSuperUsers(refreshPage);
                                break;
                            default:
                                break;
                        }
                    }
                });

        homePageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Recommend increments its page before asking, and onFollowFailed rolls it
                        // back. For You increments only when ensureLoggedIn returns true;
                        // otherwise it shows the login toast and fails the load without touching
                        // followPage.
                        switch (tabType) {
                            case RECOMMEND_TYPE:
                                recommendPage++;
                                feedPresenter.loadMoreRecommend(recommendPage);
                                break;
                            case FOR_YOU_TYPE:
                                if (ensureLoggedIn()) {
                                    followPage++;
                                    String userId = ThirdAccountManager.getInstance().getOpenId();
                                    feedPresenter.loadFollowPosts(userId, followPage, REFRESH_COUNT);
                                } else {
                                    showToast(getResources().getString(R.string.jump_three_login));
                                    homePageAdapter.loadMoreFail();
                                }
                                break;
                            default:
                        }
                    }
                }, recyclerViewContent
        );

        homePageAdapter.setSuperUserClickListener(new HomePageAdapter.SuperUserClickListener() {
            @Override
            public void onChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps pass through ClickGuard first. A follow tap from a logged-out user goes to
                // login. A flag of "1" or "2" sends "C" and a flag of "0" sends "F";
                // followPosition is recorded for onResult to update the tapped user.
                switch (view.getId()) {
                    case R.id.textView_homePage_superuser2_follow:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        Log.e(TAG, "onItemChildClick: follow");
                        if (!isLoggedIn()) {
                            showToast(getResources().getString(R.string.jump_three_login));
                            redirectToLoginFromIntent();
                            return;
                        }
                        UserRankItem userRankSquare = (UserRankItem) adapter.getItem(position);
                        if ("1".equals(userRankSquare.getIsFollow())
                                || "2".equals(userRankSquare.getIsFollow())) {
                            followPresenter.follow(ThirdAccountManager.getInstance().getOpenId()
                                    , userRankSquare.getUser().getUserId(), "C");
                        } else if ("0".equals(userRankSquare.getIsFollow())) {
                            followPresenter.follow(ThirdAccountManager.getInstance().getOpenId()
                                    , userRankSquare.getUser().getUserId(), "F");
                        }
                        followPosition = position;
                        break;
                    case R.id.imageView_homePage_superuser2_headImg:
                        if (!ClickGuard.isClickAllowed()) {
                            return;
                        }
                        Log.e(TAG, "onItemChildClick: headImg");
                        // Reads the user from the adapter's data list by the tapped position to
                        // open that user's profile.
                        UserRankItem userRank = (UserRankItem) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), UserInfoNewActivity.class);
                        intent.putExtra("userId", userRank.getUser().getUserId());
                        startActivityByIntent(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        recyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes: a window y of 0 leaves the carousel
                // alone; otherwise it stops once the banner's bottom is above the window top, for
                // example y = -600 with height 512 gives -88, and starts again when any part
                // returns.
                int[] location = new int[2];
                bannerView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                if (location[1] == 0) {
                    return;
                }
                if (location[1] + bannerView.getHeight() < 0) {
                    bannerView.stopAutoScroll();
                } else {
                    bannerView.startAutoScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible adapter position reaches 2 and hides
                // again nearer the top.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem >= 2) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and jumps to position 0, which brings the header back into
                // view.
                fab.hide();
                recyclerViewContent.scrollToPosition(0);
            }
        });

        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is shown first and then cancelled when there is no network, so an
                // offline pull ends at once with a toast and sends no requests.
                setRefreshState(swipeRefreshLayout, true);

                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(R.string.net_error);
                    setRefreshState(swipeRefreshLayout, false);
                    return;
                }

                if (refreshListener != null) {
                    refreshListener.setRefreshing(true);
                }
                loadActiveFeed();
            }
        });

        // Must follow initHeaderView, because the hot-post grid is found inside the header.
        initHotPosts();

        // Initial loads; honor news is requested only here, not on refresh.
        hideEmptyView();
        feedPresenter.loadBanners();
        feedPresenter.loadSpeedGates();
        feedPresenter.loadRecommend();
        feedPresenter.loadHonorNews();
        feedPresenter.loadHotPosts();
    }

    /**
     * 初始化热门栏的逻辑
     */
    private void initHotPosts() {
        // The grid manager and the hot-post adapter, with its empty view and listeners, are built
        // only once and reused later.
        if (gridLayoutManager == null) {
            gridLayoutManager = new WrapGridLayoutManager(getContext(), HOT_POST_LIST_SPAN_COUNT);
        }

        if (hotPostAdapter == null) {
            hotPostAdapter = new HotPostAdapter(getContext(), null);
            // The empty view's retry reloads hot posts and shows loading; its back and home
            // actions do nothing.
            emptyView2 = new EmptyView(getContext(), new EmptyView.EmptyActionListener() {
                @Override
                public void onGoBack() {
                }

                @Override
                public void onGoHome() {
                }

                @Override
                public void onRefresh() {
                    feedPresenter.loadHotPosts();
                    emptyView2.showLoading();
                    if (refreshListener != null) {
                        refreshListener.setRefreshing(true);
                    }
                }
            });
            if (hotPostAdapter.getEmptyView() == null) {
                hotPostAdapter.setEmptyView(emptyView2);
            }
            hotPostsList.setLayoutManager(gridLayoutManager);
            hotPostAdapter.bindToRecyclerView(hotPostsList);
            hotPostAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the post detail for the tapped topic's id.
                    TopicBase topic = hotPostAdapter.getData().get(position);
                    Intent intent = PostDetailActivity.getIntentForPost(
                            getContext(), topic.getTopicId());
                    getContext().startActivity(intent);
                }
            });

            hotPostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TopicBase topic = hotPostAdapter.getData().get(position);
                    // Topic type "17" or "S" opens MainActivity with the "snapshot" extra; any
                    // other type opens the topic's forum.
                    if (topic.getTopicType().equals("17")
                            || topic.getTopicType().equals("S")) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("snapshot", "snapshot");
                        getContext().startActivity(intent);
                    } else {
                        getContext().startActivity(
                                PartDetailActivity.createIntent(
                                        getContext(), topic.getForumId(), topic.getForumName()));
                    }
                }
            });
        }
    }

    /**
     * 拼接轮播图信息
     */
    private List<ImageInfoBean> toBannerItems(List<Banner> bannerList) {
        // One bean per banner, in the same order, so a carousel click position also indexes the
        // original banner list; the num field is always 0.
        List<ImageInfoBean> result = new ArrayList<>();
        for (Banner banner : bannerList) {
            ImageInfoBean bean = new ImageInfoBean();
            bean.setUrl(banner.getBannerImg());
            bean.setNum(0);
            result.add(bean);
        }
        return result;
    }

    @Override
    public void onFollowLoaded(List<MultiItemEntity> data) {
        // Same paging rule as onMoreItemsLoaded: empty ends load-more, otherwise the items are
        // appended and the footer released.
        if (data == null || data.size() == 0) {
            homePageAdapter.loadMoreEnd();
        } else {
            homePageAdapter.addData(data);
            homePageAdapter.loadMoreComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowSection(FollowBean followBean) {
        // Acts only while the For You tab is active and the event carries "followSection"; it
        // requests the current followPage rather than page 1.
        if (tabType == FOR_YOU_TYPE && followBean.getFollow().equals("followSection")) {
            feedPresenter.loadFollowPosts(ThirdAccountManager.getInstance().getOpenId(), followPage, REFRESH_COUNT);
        }
    }

    @Override
    public void onRecommendLoaded(List<MultiItemEntity> data) {
        // An empty or null reply shows the network-dependent empty view but still goes on to clear
        // the list and reset the counters.
        if (data == null || data.isEmpty()) {
            showEmptyViewByNetwork();
        }
        recommendPage = 1;
        // items tracks the latest recommend result so replaceSectionData edits the section in the
        // list being shown; null becomes an empty list.
        items = data != null ? data : new ArrayList<MultiItemEntity>();
        setRefreshState(swipeRefreshLayout, false);
        homePageAdapter.setNewData(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; request code 3 carries updated view and reply counts for
        // the post at itemPosition.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:  // 帖子浏览数
                if (data != null) {
                    int position = data.getIntExtra("itemPosition", 0);
                    int totalViews = data.getIntExtra("VIEW_NUM", 0);
                    int totalReplies = data.getIntExtra("COMMENT_NUM", 0);
                    // Missing extras default to 0, so an absent position updates the first item if
                    // it is a topic; non-topic items are left unchanged.
                    MultiItemEntity entity = homePageAdapter.getItem(position);
                    if (entity instanceof TopicBase) {
                        TopicBase item = (TopicBase) entity;
                        // 更新帖子的浏览数和评论数
                        item.setTotalViews(String.valueOf(totalViews));
                        item.setTotalReplies(String.valueOf(totalReplies));
                        homePageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void replaceSectionData(List<UserRankItem> superUsers) {
        // Swaps every item of type 4 for one wrapper holding the new super users. Example: [postA,
        // section, postB] becomes [postA, wrapper, postB]; replaceAll also swaps any other element
        // equal to the matched item, then the whole list is redrawn.
        ResultList resultList = new ResultList<>();
        resultList.setResultList(superUsers);
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity item = items.get(i);
            if (item.getItemType() == 4) {
                Collections.replaceAll(items, items.get(i), resultList);
            }
        }
        homePageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBannersLoaded(final List<Banner> banners) {
        // Null or empty hides the carousel; otherwise it gets the image list, a click handler and
        // restarts scrolling.
        if (banners == null || banners.size() == ZERO) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setUrls(toBannerItems(banners), true);
        bannerView.setOnHeaderViewClickListener(new RollHeaderView.OnHeaderViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Indexes the banners list captured by this reply, so clicks match the images set
                // in the same call.
                Banner banner = banners.get(position);
                UrlRouter.handleBannerClick((BaseActivity) getActivity(), banner);
            }
        });
        bannerView.startAutoScroll();
    }

    /**
     * Lets the host be told when a refresh starts; the fragment calls it only with true.
     */
    public interface RefreshListener {
        void setRefreshing(boolean refreshing);
    }
}
