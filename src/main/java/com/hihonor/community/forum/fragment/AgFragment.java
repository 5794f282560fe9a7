/*
 * Shows a forum's post list under a header that holds an image banner and a sort selector, with
 * pull-to-refresh, paged loading and a back-to-top button. onCreateView inflates and binds the
 * views, builds the adapter and header, and attaches listeners. onViewCreated then reads the
 * ForumInfo argument, fills the banner and, when a forum id is present, creates the ForumPresenter
 * and requests the first page. The presenter answers through the PostListView callbacks: showPosts
 * replaces the list, appendPosts adds a page, and the error callbacks end the refresh or load-more
 * state. selectedType is the sort code sent with every load.
 */
package com.hihonor.community.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.adapter.ArticlePageAdapter;
import com.hihonor.community.adapter.TextSpinnerAdapter;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.bean.ImageInfoBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.bean.TopicCard;
import com.hihonor.community.forum.activity.MyApplicationActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import unnamed.DisplayUtils;
import com.hihonor.community.util.UrlRouter;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.RollHeaderView;
import com.hihonor.community.widget.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.Banner;
import unnamed.ForumPresenter;
import unnamed.LogUtil;
import unnamed.PostListView;

/**
 ** 论坛帖子列表fragment，带banner与排序筛选
 */

public class AgFragment extends BaseFragment implements PostListView {
    @BindView(R.id.swipeRefreshLayout_forums)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView_forums)
    protected RecyclerView recyclerViewContent;

    @BindView(R.id.fab)
    protected FloatingActionButton fab;

    /**
     * Kept across view recreation of this fragment instance; its header and empty view are set up
     * again each time the view is rebuilt.
     */
    private ArticlePageAdapter articleAdapter;

    /**
     * Stays null when the argument has no forum id. In that case a refresh only stops the spinner
     * and the sort popup skips loading.
     */
    private ForumPresenter presenter;

    private RollHeaderView bannerView;
    private CardView bannerCard;
    private TextView typeSpinnerText;
    private ImageView spinnerArrow;
    private TextSpinnerAdapter spinnerAdapter;
    private RelativeLayout spinnerLayout;

    private Unbinder unbinder;

    /**
     * Forum data from the "AgDataBean" argument; banner clicks also read its banner list and
     * category id later.
     */
    private ForumInfo dataBean;

    /**
     * A sort code from mapSortType, not a spinner index. The value 3 is what index 0 maps to, and
     * index 0 is the "all posts" entry shown first.
     */
    private int selectedType = 3;

    private List<String> typeNames = new ArrayList<>();//用于显示筛选条件

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_forums, null);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which nulls the three bound view fields until the
        // next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so bannerView already exists for bindBanners. getArguments()
        // must be non-null here.
        dataBean = (ForumInfo) getArguments().getSerializable("AgDataBean");
        if (dataBean != null && dataBean.getForumId() != null) {
            bindBanners();
            presenter = new ForumPresenter(getContext(), this, dataBean.getForumId());
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a presenter there is nothing to load, so the pull-to-refresh spinner is simply
        // turned off.
        if (presenter == null) {
            setRefreshState(swipeRefreshLayout, false);
            return;
        }
        hideEmptyView();
        // Always requests with the current sort code; later pages are fetched through loadMore
        // instead.
        presenter.loadPosts(selectedType);
    }


    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        recyclerViewContent.setLayoutManager(layoutManager);
        recyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header sits at adapter position 0, so the button appears only once the first
                // visible row is past position 1. For example, first visible position 2 shows it,
                // while 0 or 1 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewContent.scrollToPosition(0);
            }
        });

        if (articleAdapter == null) {
            articleAdapter = new ArticlePageAdapter(AgFragment.this,
                    new ArrayList<>());
        }
        // With setHeaderAndEmpty(true), the header stays visible above the empty view when there
        // are no posts.
        articleAdapter.setHeaderAndEmpty(true);
        articleAdapter.bindToRecyclerView(recyclerViewContent);
        if (articleAdapter.getEmptyView() == null) {
            // Set only when absent, so a reused adapter keeps its empty view; showPosts replaces
            // it when a load returns nothing.
            articleAdapter.setEmptyView(showEmptyView(160));
        }
        // Old headers are removed first so a rebuilt view does not stack a second banner header on
        // the reused adapter.
        articleAdapter.removeAllHeaderView();
        articleAdapter.addHeaderView(createHeaderView());
        articleAdapter.setEnableLoadMore(true);
        articleAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * 创建HeaderView
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_home_fragment, null);
        bannerView = header.findViewById(R.id.bannerView_honorFragment_banner);
        bannerCard = header.findViewById(R.id.banner_homeFragment);
        ViewGroup.MarginLayoutParams cardLp = (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
        // The banner height keeps the 1320:656 ratio over the width left after the card's side
        // margins. For a 1080 px screen with 20 px margins on each side, 1040 * 656 / 1320 = 516
        // px after integer division.
        int CARD_WIDTH = 1320;
        int CARD_HEIGHT = 656;

        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int cardRawWidth = screenWidth - cardLp.leftMargin - cardLp.rightMargin;
        int cardRawHeight = cardRawWidth * CARD_HEIGHT / CARD_WIDTH;

        bannerView.getLayoutParams().height = cardRawHeight;
        // The order here must match mapSortType: index 0 is all, 1 hot, 2 sticky and 3 latest.
        typeNames.clear();
        typeNames.add(getResources().getString(R.string.Activity_all_posts));
        typeNames.add(getResources().getString(R.string.Activity_hot_posts));
        typeNames.add(getResources().getString(R.string.Activity_sticky_posts));
        typeNames.add(getResources().getString(R.string.Activity_latest_posts));
        spinnerAdapter = new TextSpinnerAdapter(typeNames);
        typeSpinnerText = header.findViewById(R.id.tv_spinner_select_type);
        typeSpinnerText.setText(typeNames.get(0));
        spinnerArrow = header.findViewById(R.id.iv_spinner_arrow);
        spinnerLayout = header.findViewById(R.id.spinner_rl);//用于设置下拉框大小
        return header;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onLoadError() {
        setRefreshState(swipeRefreshLayout, false);
        showEmptyViewByNetwork();
    }

    @Override
    public void showPosts(List<MultiItemEntity> posts) {
        hideEmptyView();
        // A non-empty list replaces the current data. A null or empty list clears it and swaps in
        // a fresh empty view.
        if (posts != null && posts.size() != 0) {
            setRefreshState(swipeRefreshLayout, false);
            articleAdapter.setNewData(posts);
        } else {
            showEmptyViewByNetwork();
            setRefreshState(swipeRefreshLayout, false);
            articleAdapter.setNewData(null);
            articleAdapter.setEmptyView(showEmptyView(166));
            articleAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void appendPosts(List<MultiItemEntity> posts) {
        // A non-empty page is appended and the loading footer reset. An empty page calls
        // loadMoreEnd, which tells the adapter there is no more to load.
        if (posts != null && posts.size() != 0) {
            articleAdapter.addData(posts);
            articleAdapter.loadMoreComplete();
        } else {
            articleAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the load-more footer into its failed state.
        articleAdapter.loadMoreFail();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        LogUtil.e("More:", "");
        // Passes the same sort code as the current list.
        presenter.loadMorePosts(selectedType);
    }

    /**
     * 绑定banner
     */
    private void bindBanners() {
        // The banner is shown only when the list has at least one entry; otherwise it is hidden
        // and clicks are never wired.
        if (dataBean != null && dataBean.getBannerList() != null && !dataBean.getBannerList().isEmpty()) {
            List<ImageInfoBean> imgUrls = new ArrayList<>();
            for (Banner banner : dataBean.getBannerList()) {
                ImageInfoBean bannerBean = new ImageInfoBean();
                bannerBean.setNum(0);
                bannerBean.setUrl(banner.getBannerImg());
                imgUrls.add(bannerBean);
            }
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setUrls(imgUrls,true);
            bannerView.startAutoScroll();
            bannerView.setOnHeaderViewClickListener(new RollHeaderView.OnHeaderViewClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The clicked position indexes the same banner list the image URLs were built
                    // from, so position i maps to banner i.
                    Banner banner = dataBean.getBannerList().get(position);
                    LogUtil.e("type:", banner.getUrlType() + " " + banner.getAppType());
                    // A urlType of 2 together with appType "J" opens MyApplicationActivity with
                    // the banner's link id as the activity id. Every other banner goes to
                    // UrlRouter.
                    if (Integer.parseInt(banner.getUrlType()) == 2 && banner.getAppType().equals("J")) {
                        LogUtil.e("banner:", banner.getLinkId() + " " + banner.getForumId());
                        Intent intent = new Intent(getContext(), MyApplicationActivity.class);
                        intent.putExtra("activityId", banner.getLinkId());
                        intent.putExtra("forumId", banner.getForumId());
                        intent.putExtra("categoryId", String.valueOf(dataBean.getCategoryId()));
                        startActivityByIntent(intent);
                    } else {
                        UrlRouter.handleBannerClick((BaseActivity) getActivity(), banner);
                    }

                }
            });
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
        swipeRefreshLayout.setHeaderView(createRefreshHeader());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the refresh spinner before loading; each load path turns it off again.
                setRefreshState(swipeRefreshLayout, true);
                loadData();
            }
        });
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity article = articleAdapter.getItem(position);
                // Only TopicBase and TopicCard items open a post. Clicks on any other item type do
                // nothing.
                if (article instanceof TopicBase) {
                    TopicBase topicItem = (TopicBase) article;
                    // A missing topic id is passed on as an empty string rather than null.
                    String postId = TextUtils.isEmpty(topicItem.getTopicId()) ? "" : topicItem.getTopicId();
                    startActivityByIntent(PostDetailActivity.getIntentForPost(getContext(), postId));
                } else if (article instanceof TopicCard){
                    TopicCard topicItem = (TopicCard) article;
                    String postId = TextUtils.isEmpty(topicItem.getTopicId()) ? "" : topicItem.getTopicId();
                    startActivityByIntent(PostDetailActivity.getIntentForPost(getContext(), postId));
                }

            }
        });
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerViewContent);

        typeSpinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap. It is 10 dp wider than the spinner row and
                // shifted 5 dp left of the label.
                SelectPopupWindow window = new SelectPopupWindow(getContext());
                window.setWidth(spinnerLayout.getWidth()+DisplayUtils.dip2px(getActivity(), 10));
                window.setAdapter(spinnerAdapter);
                window.showAsDropDown(typeSpinnerText, -DisplayUtils.dip2px(getContext(), 5), 0);
                // The arrow points up while the popup is open and turns back down on a selection
                // or a dismissal.
                spinnerArrow.setBackground(getResources().getDrawable(R.drawable.icon_arrow_up));
                window.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        LogUtil.e("select", "");
                        // The spinner position becomes a sort code and the first page is reloaded
                        // with it. For example, choosing "latest" at position 3 sets selectedType
                        // to 2.
                        selectedType = mapSortType(position);
                        if (presenter != null) {
                            presenter.loadPosts(selectedType);
                        }
                        typeSpinnerText.setText(typeNames.get(position));
                        spinnerArrow.setBackground(getResources().getDrawable(R.drawable.icon_arrow_down));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        spinnerArrow.setBackground(getResources().getDrawable(R.drawable.icon_arrow_down));
                    }
                });

            }
        });
    }

    /**
     * 将下拉框的index转为排序条件
     */
    private int mapSortType(int index) {
        // Maps spinner positions 0, 1, 2 and 3 to sort codes 3, 1, 4 and 2. Any other position
        // falls back to 3, the same as "all posts".
        switch (index) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 2:
                return 4;
            case 0:
            default:
                return 3;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 3 is handled; it brings back the updated view and reply counts for the
        // post at itemPosition.
        switch (requestCode) {
            case 3:
                if (result != null) {
                    // Missing extras default to 0, so a result without itemPosition updates the
                    // first item in the list.
                    int itemPosition = result.getIntExtra("itemPosition", 0);
                    int VIEW_NUM = result.getIntExtra("VIEW_NUM", 0);
                    int COMMENT_NUM = result.getIntExtra("COMMENT_NUM", 0);
                    MultiItemEntity item = articleAdapter.getData().get(itemPosition);
                    // Counts are stored as strings, and only on TopicBase items; other item types
                    // are left unchanged.
                    if (item instanceof TopicBase) {
                        TopicBase topicItem = (TopicBase) item;
                        topicItem.setTotalViews(String.valueOf(VIEW_NUM));
                        topicItem.setTotalReplies(String.valueOf(COMMENT_NUM));
                        articleAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
