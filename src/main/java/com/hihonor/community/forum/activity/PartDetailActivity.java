/*
 * Shows one forum section: a header with the forum's name, avatar, counts, follow button, activity
 * banner and sub-category chips, above a topic list paged per sort order. initData reads forumId
 * from the intent, builds the adapter around the header and asks ForumDataLoader for the first
 * page and, for a normal forum, the forum details. The loader answers through the
 * ForumViewCallback and ContentListView methods, which fill the header and either replace or
 * extend the list. The sort type, sub-category and page counters are shared state passed back on
 * every reload. An empty forumId switches the screen to question-and-answer mode.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.BaseTopicListAdapter;
import com.hihonor.community.adapter.CategoryAdapter;
import com.hihonor.community.bean.BannerBean;
import com.hihonor.community.bean.FollowBean;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.bean.OptTypeBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.hihonor.community.util.TextFormatter;
import com.hihonor.community.util.UrlRouter;
import com.hihonor.community.widget.LoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickGuard;
import unnamed.ContentListView;
import unnamed.ForumDataLoader;
import unnamed.ForumViewCallback;
import unnamed.LoadImageTools;
import unnamed.LoginRequired;
import unnamed.ThirdAccountManager;
import unnamed.ToastUtil;

/**
 * Desc 版块详情
 */
@LoginRequired(needLogin = false)
public class PartDetailActivity extends BaseActivity implements View.OnClickListener, ContentListView,
        ForumViewCallback {
    /**
     * Owns the topic list; the header view is added to it, so list position 0 is the header and
     * topics start at 1.
     */
    private BaseTopicListAdapter topicAdapter;
    private RecyclerView contentRecyclerView;
    private FloatingActionButton fab;
    private TextView hotTab, newTab;
    private View hotLineView, newLineView;
    /**
     * Cleared when the sub-category changes; the adapter's own data is what the list shows.
     */
    private List<TopicBase> topicList;
    private RecyclerView categoryRecyclerView;
    private View headerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Created in initData, so any callback or listener that uses it must run after initData.
     */
    private ForumDataLoader presenter;
    /**
     * Package-visible so TitleScrollListener can restyle the bar on scroll.
     */
    NavigationBar navigationBar;
    private SuperSwipeRefreshLayout refreshLayout;
    private RelativeLayout activityLayout;
    private TextView activityText;

    private TextView titleText, postsText, followingsText, detailsText;
    private CircleImageView avatarView;
    private ImageView followButton;

    /**
     * First banner from showPage; the banner click does nothing while this is still null.
     */
    private BannerBean activityInfo;

    /**
     * Next page to request for each sort order; showSearchResults sets the current one to 2 after
     * a first page, and showFollowingUsers adds one after each load-more reply.
     */
    private int newPage = 1;
    private int hotPage = 1;

    /**
     * "8" selects the hot tab and hotPage, "2" the new tab and newPage; onNewIntent puts it back
     * to "8".
     */
    private String sortType = "8";
    private String forumId;
    private String forumType = "0"; //0为普通，9为问答
    /**
     * Follow state of this screen's forum. onDestroy resets it to null.
     */
    private String followStatus;
    /**
     * Taken from the forum details and passed on when opening the normal post editor; it stays
     * null until those details arrive.
     */
    private String categoryId;
    /**
     * Read by TitleScrollListener as the collapsed title, so it must hold the name shown for a
     * normal forum.
     */
    String forumName = "";
    /**
     * Empty means the "all" chip, which showCategories gives an empty sub-forum id so the two
     * match on first load.
     */
    private String subCategoryId = "";

    /**
     * Set by any OptTypeBean event; once true, a return from a topic reloads page 1 instead of
     * patching the counts in place.
     */
    private boolean needRefresh;


    /**
     * Views under headerView are looked up on the inflated header, not the activity, because the
     * header only joins the layout when the adapter adds it in initData.
     */
    private void initViews() {



        fab = findViewById(R.id.fab);
        navigationBar = findViewById(R.id.navigationBar);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        contentRecyclerView = findViewById(R.id.recyclerView_partDetail_content);

        // Inflated with no parent so the adapter can attach it as a list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_partdetail, null);
        hotTab = headerView.findViewById(R.id.textView_partDetailActivity_hot);
        newTab = headerView.findViewById(R.id.textView_partDetailActivity_new);
        titleText = headerView.findViewById(R.id.tv_part_title);
        avatarView = headerView.findViewById(R.id.cv_part_img);
        postsText = headerView.findViewById(R.id.tv_Posts);
        followingsText = headerView.findViewById(R.id.tv_Followings);
        detailsText = headerView.findViewById(R.id.tv_details);
        followButton = headerView.findViewById(R.id.iv_follow);
        hotLineView = headerView.findViewById(R.id.view_headerForum_hot_line);
        newLineView = headerView.findViewById(R.id.view_headerForum_new_line);
        categoryRecyclerView = headerView.findViewById(R.id.rv_category);
        activityLayout = headerView.findViewById(R.id.rl_image_activity);
        activityText = headerView.findViewById(R.id.activity_text);
    }

    public static Intent createIntent(Context context, String forumId, String forumName) {
        Intent intent = new Intent(context, PartDetailActivity.class);
        intent.putExtra("forumId", forumId);
        intent.putExtra("forumName", forumName);
        return intent;
    }

    /**
     * Must follow initViews, since it writes into the header views, and precede setListeners,
     * which uses topicAdapter and presenter.
     */
    private void initData() {


        if (getIntent() != null) {
            forumId = getIntent().getStringExtra("forumId");
            forumName = getIntent().getStringExtra("forumName");
        }
        // An empty or missing forumId gives type "9"; anything else gives "0".
        if (isQaForum()) {
            forumType = "9";
        } else {
            forumType = "0";
        }
        titleText.setText(forumName);
        presenter = new ForumDataLoader(this, this, this);

        topicAdapter = new BaseTopicListAdapter(this, null);
        contentRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Lets the header stay visible while the empty view shows, so an empty forum still shows
        // its info.
        topicAdapter.setHeaderAndEmpty(true);
        topicAdapter.setTopVisible(true);
        topicAdapter.bindToRecyclerView(contentRecyclerView);
        topicAdapter.setLoadMoreView(new LoadMoreView());
        // Only installs the inherited emptyView when none is set, so a second run from onNewIntent
        // does not replace it.
        if (topicAdapter.getEmptyView() == null) {
            topicAdapter.setEmptyView(emptyView);
        }
        topicAdapter.addHeaderView(headerView);
        // Hidden until the first page answers, so no empty message flashes during the load.
        hideEmptyView();
        presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);


        navigationBar.setVisibility(View.VISIBLE);


        // Question-and-answer mode has no banner, categories or forum details, so only the topic
        // list is loaded; a normal forum also loads banner data, categories and header info.
        if (isQaForum()) {
            activityLayout.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.GONE);
            titleText.setText(R.string.qa);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setBackgroundResource(R.drawable.icon_qa);
        } else {
            titleText.setText(forumName);
            activityLayout.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            presenter.loadTopicDetail(null, forumId);
            presenter.loadUserInfo(forumId, "");
            presenter.loadForumDetail(forumId);
        }
    }

    /**
     * Question-and-answer mode is derived from the missing forum id alone, not from forumType.
     */
    final boolean isQaForum() {
        return TextUtils.isEmpty(forumId);
    }

    /**
     * "0" shows the not-followed button; any other value, including null before the details
     * arrive, shows the followed one.
     */
    private void updateFollowButton(String followStatus) {
        if ("0".equals(followStatus)) {
            followButton.setBackground(getResources().getDrawable(R.drawable.btn_follow));
        } else {
            followButton.setBackground(getResources().getDrawable(R.drawable.btn_follow_slected));
        }
    }

    /**
     * Runs after initData because it hooks listeners onto topicAdapter and calls presenter.
     */
    private void setListeners() {
        fab.setOnClickListener(this);
        followButton.setOnClickListener(this);
        newTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        findViewById(R.id.ll_partDetail_sendPost).setOnClickListener(this);
        findViewById(R.id.ll_partDetail_search).setOnClickListener(this);

        refreshLayout.setHeaderView(createLoadingView());
        // A pull reloads page 1 of the current sort and sub-category, and for a normal forum also
        // the forum details.
        refreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(refreshLayout, true);
                presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
                if (TextUtils.isEmpty(forumId)) {
                    activityLayout.setVisibility(View.GONE);
                } else {
                    presenter.loadForumDetail(forumId);
                }
            }
        });

        topicAdapter.setEnableLoadMore(true);
        // Asks for the next page of whichever tab is active; the counter only moves in
        // showFollowingUsers when the reply arrives, so a repeated request before then asks for
        // the same page.
        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                int page = sortType.equals("8") ? hotPage : newPage;
                presenter.loadTopicList(forumId, page, sortType, subCategoryId, forumType);
            }
        }, contentRecyclerView);

        //列表时标题栏有阴影，到顶无阴影
        // A new intent runs this again on the same list, so the listeners added before go first.
        contentRecyclerView.clearOnScrollListeners();
        contentRecyclerView.addOnScrollListener(new TitleScrollListener(this));
        contentRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                        // Position 0 is the header and 1 the first topic, so the button appears
                        // once the first topic has also scrolled off.
                        if (firstVisiblePosition > 1) {
                            fab.show();
                        } else {
                            fab.hide();
                        }
                    }
                });
    }

    /**
     * Flips followStatus and the button only on success, so a failed request leaves the shown
     * state as it was; the FollowBean event tells other screens that section follows changed.
     */
    private void handleFollowResult(boolean isFollowed) {
        if (isFollowed) {
            EventBus.getDefault().post(new FollowBean("followSection"));
            // Example: status "0" followed successfully becomes "1" with the followed button; any
            // other status becomes "0".
            if ("0".equals(followStatus)) {
                followStatus = "1";
                showToast(getString(R.string.follow_success));
                followButton.setBackground(getResources().getDrawable(R.drawable.btn_follow_slected));
            } else {
                followStatus = "0";
                showToast(getString(R.string.unfollow_success));
                followButton.setBackground(getResources().getDrawable(R.drawable.btn_follow));
            }

        } else {
            showToast(getString(R.string.follow_fail));
        }
    }

    @Override
    public void showPage(boolean isLogin, List<BannerBean> bannerBeans) {
        // Shows only the first banner, and only when logged in; otherwise the banner row is
        // hidden.
        if (isLogin && bannerBeans != null && bannerBeans.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
            activityInfo = bannerBeans.get(0);
            String title = activityInfo.getTitle();
            //显示
            activityText.setText(title);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void showCategories(List<ForumItem> categories) {
        // With no categories the chip row is left empty and never gets an adapter.
        if (categories == null || categories.size() == 0) {
            return;
        }

        // The "all" chip is inserted at the front of the loader's own list, selected by default,
        // with an empty id that matches the initial subCategoryId.
        ForumItem allItem = new ForumItem();
        allItem.setName(getString(R.string.all));
        allItem.setSubForumsId("");
        allItem.setSelected(true);
        categories.add(0, allItem);

        categoryAdapter = new CategoryAdapter(categories);
        categoryRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryAdapter.bindToRecyclerView(categoryRecyclerView);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForumItem item = (ForumItem) adapter.getItem(position);
                // Tapping the chip already in use does nothing, so the list is not reloaded for
                // the same filter.
                if (subCategoryId.equals(item.getSubForumsId())) {
                    return;
                }
                List<ForumItem> list = adapter.getData();
                for (ForumItem forumItem : list) {
                    forumItem.setSelected(false);
                }
                item.setSelected(true);
                subCategoryId = item.getSubForumsId();

                // The list is cleared and page 1 of the new sub-category is loaded, keeping the
                // current sort.
                topicList = null;
                topicAdapter.setNewData(null);
                hideEmptyView();
                presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showRecentContracts(List<ForumCategoryBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        //版块基础信息
        ForumInfo forumInfo = list.get(0).getForumList().get(0);
        categoryId = list.get(0).getCategoryId();
        titleText.setText(forumInfo.getForumName());
        LoadImageTools.loadImageWithSize(forumInfo.getImageUrl(), avatarView, this, R.drawable.header_default);
        postsText.setText(getString(R.string.posts) + ": " + forumInfo.getTotalPost());
        followingsText.setText(getString(R.string.followers) + ": " + forumInfo.getFollowers());
        detailsText.setText(TextFormatter.format(forumInfo.getDescription()));
        // Stored so the follow click knows whether to send a follow or cancel request.
        followStatus = forumInfo.getFollowStatus();
        updateFollowButton(followStatus);
    }

    @Override
    public void showFollowingUsers(List<TopicBase> topicInfo) {
        // The counter for the active tab moves even when the reply is empty, and an empty reply
        // ends load-more for this list.
        if (sortType.equals("8")) {
            hotPage++;
        } else {
            newPage++;
        }

        if (topicInfo == null || topicInfo.size() == 0) {
            topicAdapter.loadMoreEnd();
            return;
        }

        List<TopicBase> list = new ArrayList<>();
        if (topicInfo != null) {
            list.addAll(topicInfo);
        }
        topicAdapter.addData(list);
        topicAdapter.loadMoreComplete();
    }

    /**
     * Handles a first-page reply: it replaces all topics and sets the active tab's next page to 2,
     * whatever page counter was there before.
     */
    @Override
    public void showSearchResults(List<TopicBase> searchInfo) {
        if (searchInfo == null || searchInfo.size() == 0) {
            // An empty or null reply still goes on to set an empty list, so the empty view shows
            // under the header.
            getEmptyView(163);
        }
        refreshLayout.setRefreshing(false);
        if (sortType.equals("8")) {
            hotPage = 2;
        } else {
            newPage = 2;
        }
        List<MultiItemEntity> list = new ArrayList<>();
        if (searchInfo != null) {
            list.addAll(searchInfo);
        }
        topicAdapter.setNewData(list);
        topicAdapter.loadMoreComplete();
    }

    /**
     * Reloads only the list; the pull listener in setListeners also reloads the forum details.
     */
    @Override
    public void onRefresh() {

        setRefreshState(refreshLayout, true);
        presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
    }

    @Override
    public void showEmpty() {
        // Marks the pending load-more as failed so the footer offers a retry instead of staying in
        // the loading state.
        topicAdapter.loadMoreFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        //刷新数据
        if (requestCode == 3 && data != null) {
            int position = data.getIntExtra("itemPosition", 0);
            int viewNum = data.getIntExtra("VIEW_NUM", 0);
            int commentNum = data.getIntExtra("COMMENT_NUM", 0);
            if (!needRefresh) {
                //如果数据不发生变化时，更新数据
                MultiItemEntity dataItem = topicAdapter.getItem(position);
                if (dataItem instanceof TopicBase) {
                    TopicBase topicBase = (TopicBase) dataItem;
                    topicBase.setTotalViews(String.valueOf(viewNum));
                    topicBase.setTotalReplies(String.valueOf(commentNum));
                    topicAdapter.notifyDataSetChanged();
                }
            } else {
                presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_partDetail_sendPost:
                // Only reached with forumType "3", which initData never sets; it opens the
                // question editor after the login check.
                if (forumType == "3") {
                    if (!checkLogin()) {
                        showToast(getResources().getString(R.string.jump_three_login));
                        return;
                    }
                    startActivity(new Intent(PartDetailActivity.this, SendQuestionPostActivity.class));
                    break;
                }
                if (!checkLogin()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    return;
                }
                //发帖，普通帖或问答
                if (isQaForum()) {
                    //问答帖
                    intent = new Intent(PartDetailActivity.this, SendQuestionPostActivity.class);
                } else {
                    //普通帖
                    intent = new Intent(PartDetailActivity.this, SendNormalPostActivity.class);
                    intent.putExtra("title", forumName);
                    intent.putExtra("forumId", forumId);
                    if (categoryId != null) {
                        intent.putExtra("categoryId", categoryId);
                    }
                }
                startActivity(intent);
                break;
            case R.id.ll_partDetail_search:
                //搜索
                intent = new Intent(this, NewSearchActivity.class);
                // Question-and-answer mode only flags a question search; a normal forum passes a
                // page-1, size-10 query for this forum under the "forumId" key.
                if (TextUtils.isEmpty(forumId)) {
                    intent.putExtra("isQuestionSearch", true);
                } else {
                    TopicQueryRequest queryRequest = new TopicQueryRequest("1", null);
                    queryRequest.setForumId(forumId);
                    queryRequest.setPageIndex("1");
                    queryRequest.setPageSize("10");
                    queryRequest.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
                    intent.putExtra("forumId", queryRequest);
                    intent.putExtra("isQuestionSearch", false);
                }

                startActivity(intent);
                break;
            case R.id.fab:
                fab.hide();
                // Jumps back to the header, which also makes the scroll listener hide the button.
                contentRecyclerView.scrollToPosition(0);
                break;
            case R.id.iv_follow:
                // The click guard and login check come first, so rapid taps or logged-out users
                // send no request.
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                if (!checkLogin()) {
                    showToast(getResources().getString(R.string.jump_three_login));
                    return;
                }

                // "0" sends "F" to follow; any other status sends "C" to cancel, and the reply
                // comes back through setLoading.
                if ("0".equals(followStatus)) {
                    showLoading();
                    presenter.followForum(forumId, "F");
                } else {
                    showLoading();
                    presenter.followForum(forumId, "C");
                }
                break;

            case R.id.rl_image_activity:
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                if (activityInfo == null) {
                    return;
                }
                UrlRouter.navigateByUrlType(this, activityInfo);
                break;
            // Switching tabs restyles both tabs, clears the list and loads page 1 of the new
            // order; a tap on the active tab does nothing.
            case R.id.textView_partDetailActivity_new:
                if (!sortType.equals("2")) {
                    //更新布局
                    newLineView.setVisibility(View.VISIBLE);
                    hotLineView.setVisibility(View.INVISIBLE);
                    hotTab.setBackgroundResource(0);
                    newTab.setBackgroundResource(R.drawable.button_round_white);
                    hotTab.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                    newTab.setTextColor(Color.BLACK);
                    sortType = "2";
                    topicAdapter.setNewData(null);
                    hideEmptyView();
                    presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
                }
                break;
            // Same steps as the new tab, in the other direction.
            case R.id.textView_partDetailActivity_hot:
                if (sortType.equals("8")) {
                    return;
                }
                //更新布局
                hotLineView.setVisibility(View.VISIBLE);
                newLineView.setVisibility(View.INVISIBLE);
                hotTab.setBackgroundResource(R.drawable.button_round_white);
                newTab.setBackgroundResource(0);
                newTab.setTextColor(getResources().getColor(R.color.other_me_userinfo));
                hotTab.setTextColor(Color.BLACK);
                sortType = "8";
                topicAdapter.setNewData(null);
                hideEmptyView();
                presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_detail);
        // Order matters: views first, then data and adapter, then listeners that need both.
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        followStatus = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginState loginState) {
        dismissLoadingDialog();
        if (loginState.getState() != 2) {
            if (loginState.getState() != 3) {
                ToastUtil.show(this, getString(R.string.login_failded));
            }
        } else if (!isQaForum()) {
            presenter.loadTopicDetail(null, forumId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFunction(OptTypeBean optTypeBean) {
        needRefresh = true;
        presenter.loadTopicListPaged(1, forumId, sortType, subCategoryId, forumType);
    }

    /**
     * Reuses this activity for a new forum: resets sort, sub-category and category, then runs the
     * same three setup steps as onCreate on the existing views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        sortType = "8";
        subCategoryId = "";
        categoryId = null;
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Receives the follow request's result flag and closes the loading dialog shown by the follow
     * click.
     */
    @Override
    public void setLoading(boolean mLoading) {
        dismissLoadingDialog();
        handleFollowResult(mLoading);
    }

    /**
     * Inner class so it can reach refreshLayout: pull-to-refresh is allowed only while the first
     * child's top is not above the list edge, and subclasses learn whether the list is at its top.
     */
    public abstract class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int offset = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0).getTop() : 0;
            refreshLayout.setEnabled(offset >= 0);
            // canScrollVertically(-1) is false when nothing is left above, meaning the list is at
            // its very top.
            if (!recyclerView.canScrollVertically(-1)) {
                onAtTop();
            } else {
                onNotAtTop();
            }
        }

        abstract void onAtTop();

        abstract void onNotAtTop();
    }

}
