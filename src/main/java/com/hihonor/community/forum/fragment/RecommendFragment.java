/*
 * Hosts a tabbed ViewPager whose first page is the home page fragment and whose later pages are
 * forum fragments, added once the forum list has loaded. onViewCreated builds the home tab, wires
 * the search icon, and then asks the presenter to load; onForumListLoaded appends an "AppGallery"
 * tab and fragment, notifies the adapter and reports the new page count to the listener. The
 * search icon picks its intent from the selected page: home search on page 0, forum search on page
 * 1 when a forum tab exists, and a default search otherwise. tabTitles, fragments and forumList
 * grow together, so page i (i ≥ 1) is backed by forumList.get(i - 1).
 */
package com.hihonor.community.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.forum.activity.NewSearchActivity;
import com.hihonor.community.widget.TabTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ForumListPresenter;
import unnamed.ForumListView;
import unnamed.NetworkStateEvent;
import unnamed.NetworkUtil;
import unnamed.ThirdAccountManager;

/**
 * Receives loaded forums as a ForumListView, and receives refresh calls from the home page as its
 * RefreshListener.
 */
public class RecommendFragment extends BaseFragment implements ForumListView, HomePageFragment.RefreshListener {
    private Unbinder unbinder;

    /**
     * Receives the total page count, home page included, after forum fragments are appended;
     * initSearch registers the host activity when it implements this interface.
     */
    public interface PageCountListener {
        void onPageCountChanged(int pageCount);
    }
    private RecommendFragment.PageCountListener pageCountListener;

    @BindView(R.id.rl_StatusBar) LinearLayout rl_StatusBar;
    @BindView(R.id.viewPager_recommend) protected ViewPager viewPager;
    @BindView(R.id.tab_title_layout) protected TabTitleLayout tabTitleLayout;
    @BindView(R.id.iv_recommend_search) protected ImageView searchIv;

    private FragmentListAdapter pagerAdapter;

    /**
     * True while page 0 is shown. It starts true because initViewPager opens on page 0.
     */
    private boolean isHomeSelected = true;
    private HomePageFragment homePageFragment;
    private ForumListPresenter presenter;
    /**
     * Holds only the forums that received a tab, in tab order, which is what
     * createForumSearchIntent relies on when it subtracts one from the page index.
     */
    private List<ForumInfo> forumList = new ArrayList();
    private List<Fragment> fragments;

    /**
     * Once true, later loads add no more tabs, and setRefreshing stops reloading.
     */
    private boolean hasForumTab = false;
    private List<String> tabTitles = null;

    /**
     * Called again after tabTitles grows, so the title strip and the pager are rebound with the
     * longer list.
     */
    private void setTabTitles(List<String> toSetList){
        tabTitleLayout.setData(toSetList);
        tabTitleLayout.setViewPager(viewPager);
    }

    private void initViewPager() {
        // The adapter is built once per view and reused while that view lives, so it shares the
        // current fragment list.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager(),
                1, fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Uses the list size at this call, which is 1 when called from initHomeTab because only
        // the home page exists then.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Keeps isHomeSelected and the highlighted tab in step with swipes as well as with tab
        // taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                isHomeSelected = i == 0;
                tabTitleLayout.selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Only the exact name "AppGallery" maps to a fragment: an AgFragment that receives the
     * ForumInfo under "AgDataBean". Any other name, a null info or a null name returns null, and
     * the caller skips that forum.
     */
    private Fragment createForumFragment(ForumInfo info) {
        if (info != null && info.getForumName() != null) {
            String fname = info.getForumName();
            switch (fname) {
                case "AppGallery":
                    AgFragment ag = new AgFragment();
                    Bundle bd = new Bundle();
                    bd.putSerializable("AgDataBean", info);
                    ag.setArguments(bd);
                    return ag;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Resets the page and title lists to the home page alone. It reuses an existing
     * homePageFragment, so a re-created view keeps the same instance. Titles are set before the
     * pager adapter is built.
     */
    private void initHomeTab() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add(getContext().getResources().getString(R.string.home));
        if(homePageFragment == null){
            homePageFragment = new HomePageFragment();
        }
        homePageFragment.setRefreshListener(this);
        fragments.add(homePageFragment);
        setTabTitles(tabTitles);
        initViewPager();
    }

    /**
     * Appends a fragment for each forum that createForumFragment can build. The listener is called
     * only for a non-empty input and gets the total count; for example, home plus AppGallery gives
     * 2.
     */
    private void addForumFragments(List<ForumInfo> toAddForums) {
        if (toAddForums != null && toAddForums.size() != 0) {
            for (ForumInfo f : toAddForums) {
                Fragment ff = createForumFragment(f);
                if (ff != null) {
                    fragments.add(ff);
                }
            }
            if (pageCountListener != null) {
                pageCountListener.onPageCountChanged(fragments.size());
            }
        }
    }

    private void initSearch(){
        FragmentActivity activity = getActivity();
        if (activity instanceof RecommendFragment.PageCountListener) {
            setPageCountListener((RecommendFragment.PageCountListener) activity);
        }
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Home page: plain search with no "forumId" extra. Page 1 with a forum tab:
                // forum-scoped search. Any other case: default search.
                if (isHomeSelected) {
                    intent = new Intent(getActivity(), NewSearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isQuestionSearch", false);
                } else {
                    if (hasForumTab) {
                        if (viewPager.getCurrentItem() == 1) {
                            intent = createForumSearchIntent();
                        } else {
                            intent = createDefaultSearchIntent();
                        }
                    } else {
                        intent = createDefaultSearchIntent();
                    }
                }
                startActivityByIntent(intent);
            }
        });
    }

    /**
     * Builds a default search: forum id "takePhoto", page 1 with 10 items, the current account
     * open id, all packed into the "forumId" extra.
     */
    public Intent createDefaultSearchIntent() {
        Intent intent = new Intent(getActivity(), NewSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TopicQueryRequest request = new TopicQueryRequest("1",
            "13");
        request.setForumId("takePhoto");
        request.setPageIndex("1");
        request.setPageSize("10");
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        intent.putExtra("isQuestionSearch", false);
        intent.putExtra("forumId", request);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The passed inflater is replaced by one from getContext(), and the layout is inflated
        // without a parent.
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        unbinder = ButterKnife.bind(this,view);
        initView();
        // This registration is undone in onDestroyView together with the view unbinding.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Clearing the adapter makes the next view build a fresh one through the null check in
        // initViewPager.
        pagerAdapter = null;
    }

    /**
     * Called by the home page. It ignores the refreshing flag and reloads the forum list only
     * while no forum tab exists and the network is available.
     */
    @Override public void setRefreshing(boolean refreshing) {
        if (!hasForumTab) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                presenter.load();
            }
        }
    }

    @Override public void onForumListLoaded(List<ForumInfo> uiBean, boolean isPullDownRefresh) {
        // Tabs are added only by a non-pull-down load with a non-empty list, and only before any
        // forum tab exists. Names must match exactly.
        if (!isPullDownRefresh && !hasForumTab && uiBean != null && !uiBean.isEmpty()) {
            for (ForumInfo f : uiBean) {
                if (!TextUtils.isEmpty(f.getForumName())
                    && f.getForumName().equals("AppGallery")) {
                    hasForumTab = true;
                    tabTitles.add(f.getForumName());
                    forumList.add(f);
                }
            }
            // Order matters: titles first, then fragments, then notify, because the adapter shares
            // the fragments list. Example: uiBean [A, AppGallery, B] gives titles [home,
            // AppGallery], forumList [AppGallery] and fragments [home, AgFragment], and the
            // listener receives 2.
            setTabTitles(tabTitles);
            addForumFragments(forumList);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (!hasForumTab) {
            NetworkUtil.isNetworkAvailable(getActivity());
        }

    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHomeTab();
        initSearch();
        // The presenter is created after the home tab exists, because onForumListLoaded writes to
        // tabTitles and pagerAdapter.
        presenter = new ForumListPresenter(getActivity(), this);
        presenter.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onNetWorkChangeEvent(
        NetworkStateEvent event) {
        if (!hasForumTab && event.getNetworkState() != 1) {
            event.getNetworkState();
        }
    }

    /**
     * Maps the current page to its forum by skipping the home page; page 1 gives forumList.get(0).
     * The click handler calls it only on page 1 with hasForumTab set, so that index exists.
     */
    public Intent createForumSearchIntent() {
        Intent intent = new Intent(getActivity(), NewSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ForumInfo info = forumList.get(viewPager.getCurrentItem() - 1);
        TopicQueryRequest request = new TopicQueryRequest("3",
            "16");
        request.setForumId(info.getForumId());
        request.setPageIndex("1");
        request.setPageSize("10");
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        intent.putExtra("isQuestionSearch", false);
        intent.putExtra("forumId", request);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the bound pager, which is null before binding and after onDestroyView unbinds.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageCountListener(
            RecommendFragment.PageCountListener pageCountListener) {
        this.pageCountListener = pageCountListener;
    }
}
