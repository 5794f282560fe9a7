/*
 * Drives a search screen with a text field, optional hot-word chips and a results area that runs
 * searches through SearchPostsFragment and SearchUserFragment. Whether the intent carries a
 * TopicQueryRequest under "forumId" picks the layout: without it a ViewPager with posts and users
 * tabs fills searchContentLl, and with it the posts fragment alone is placed into searchContentFl.
 * Typing is debounced through SearchHandler, created on the main thread: the text watcher posts
 * one delayed message, and handling it sets searchKey, switches between hot words and results, and
 * calls doSearch. The search button and a tapped hot word also end in doSearch, which routes by
 * currentTab. onCreate runs initData first because it creates the handler and the hotWords list
 * and reads forum, which the later steps and the hot-word check rely on.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lankton.flowlayout.FlowLayout;

import com.hihonor.community.R;
import com.hihonor.community.adapter.FragmentListAdapter;
import com.hihonor.community.bean.HotWord;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.forum.fragment.SearchPostsFragment;
import com.hihonor.community.forum.fragment.SearchUserFragment;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.widget.TabTitleCenterLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LoginRequired;
import unnamed.PostDetailBean;
import unnamed.PostDetailResult;
import unnamed.QuestionSearchPresenter;
import unnamed.QuestionSearchResult;
import unnamed.QuestionSearchView;
import unnamed.Resettable;

@LoginRequired(needLogin = false)
public class NewSearchActivity extends BaseActivity
    implements
    View.OnClickListener, QuestionSearchView, Resettable {
    @BindView(R.id.viewPager_search)
    protected ViewPager viewPager;
    @BindView(R.id.tab_search)
    protected TabTitleCenterLayout tabTitleLayout;
    @BindView(R.id.imageView_searchActivity_back)
    protected ImageView imageViewBack;
    @BindView(R.id.iv_delete)
    protected ImageView ivDelete;
    @BindView(R.id.editText_search_question)
    protected EditText editTextSearch;
    @BindView(R.id.imageView_searchActivity_search)
    protected ImageView searchContent;
    @BindView(R.id.fl_hotWords)
    protected FlowLayout flHotWords;
    @BindView(R.id.ll_hotWords)
    protected LinearLayout llHotWords;
    @BindView(R.id.search_content_ll)
    protected LinearLayout searchContentLl;
    @BindView(R.id.search_content_fl)
    protected FrameLayout searchContentFl;
    private Unbinder unbinder;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private SearchUserFragment userFragment;
    private SearchPostsFragment postsFragment;
    /**
     * Gate for the typing debounce: it is false from the moment an edit posts a search message
     * until that message is handled, so edits in between post nothing further.
     */
    public boolean searchEnabled = true;
    /**
     * Index of the selected ViewPager page, 0 for posts and 1 for users; it stays 0 in forum mode,
     * where no page listener is added.
     */
    private int currentTab = 0;
    private QuestionSearchPresenter hotWordsPresenter;
    /**
     * Set only when the intent extra is a TopicQueryRequest; null selects the two-tab layout,
     * non-null the single posts pane, and doSearch then writes the key into it.
     */
    private TopicQueryRequest forum;
    /**
     * Mirrors the chips last shown; its size decides whether clearing the field brings the
     * hot-word panel back.
     */
    private List<HotWord> hotWords;
    private String searchKey = "";
    private SearchRequest searchRequest;
    private SearchHandler handler;

    /**
     * Holds the activity only through a weak reference so queued messages do not keep a finished
     * activity alive; onDestroy also drops pending messages.
     */
    private static class SearchHandler extends Handler {
        WeakReference<BaseActivity> activityRef;

        SearchHandler(BaseActivity baseActivity) {
            activityRef = new WeakReference<>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 258 comes from reset() and only hides the soft keyboard, and only if the
            // activity is still reachable.
            if (msg.what == 258) {
                NewSearchActivity activity = (NewSearchActivity) activityRef.get();
                if (activity == null) {
                    return;
                }
                activity.hideSoftInput();
            } else if (msg.what == 257) {
                NewSearchActivity activity = (NewSearchActivity) activityRef.get();
                activity.searchEnabled = true;
                // msg.obj is the field's Editable itself, so the text read here is what the field
                // holds when the message is handled, not when it was posted; typing "ab" and then
                // "c" within 400 ms produces one search for "abc".
                Editable obj = (Editable) msg.obj;
                if (obj == null || TextUtils.isEmpty(obj.toString())) {
                    activity.searchKey = "";
                } else {
                    activity.searchKey = obj.toString().trim();
                }
                // An empty or whitespace-only key runs no search; it brings back the hot words if
                // any were loaded and hides the delete icon and the results panel of the current
                // mode.
                if (TextUtils.isEmpty(activity.searchKey)) {
                    if (activity.hotWords.size() > 0) {
                        activity.llHotWords.setVisibility(View.VISIBLE);
                    } else {
                        activity.llHotWords.setVisibility(View.INVISIBLE);
                    }
                    activity.ivDelete.setVisibility(View.INVISIBLE);
                    if (activity.forum == null) {
                        activity.searchContentLl.setVisibility(View.INVISIBLE);
                    } else {
                        activity.searchContentFl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A non-empty key shows the delete icon and this mode's results panel in place
                    // of the hot words, then searches.
                    activity.ivDelete.setVisibility(View.VISIBLE);
                    activity.llHotWords.setVisibility(View.INVISIBLE);
                    if (activity.forum == null) {
                        activity.searchContentLl.setVisibility(View.VISIBLE);
                    } else {
                        activity.searchContentFl.setVisibility(View.VISIBLE);
                    }
                    activity.doSearch();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void reset() {
        // The keyboard is hidden through the handler queue instead of directly, so it happens in
        // order with pending messages.
        handler.sendEmptyMessage(258);
    }

    @Override
    public void onSearchPostsResult(QuestionSearchResult result) {
    }

    @Override
    public void onPostDetailResult(PostDetailResult result) {
    }

    /**
     * Builds the result UI for either mode; postsFragment is created in both modes but
     * userFragment only without a forum, which is also the only mode with a pager that can move
     * currentTab off 0.
     */
    private void initData() {
        tabTitles = new ArrayList<>();
        handler = new SearchHandler(this);
        hotWords = new ArrayList<>();
        searchRequest = new SearchRequest();
        try {
            // A missing extra or any object that is not a TopicQueryRequest leaves forum null and
            // selects the two-tab layout.
            Serializable serializable = getIntent().getSerializableExtra("forumId");
            if (serializable instanceof TopicQueryRequest) {
                forum = (TopicQueryRequest) serializable;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        postsFragment = new SearchPostsFragment();
        postsFragment.setLoadCallback(this);
        if (forum == null) {
            // Titles and fragments are added in the same order, posts then users, so page index 0
            // means posts in doSearch.
            tabTitles.add(getResources().getString(R.string.posts));
            tabTitles.add(getResources().getString(R.string.search_users));
            fragments = new ArrayList<>();
            userFragment = new SearchUserFragment();
            userFragment.setLoadCallback(this);
            fragments.add(postsFragment);
            fragments.add(userFragment);
            setupViewPager();
            setupTabs();
            searchContentFl.setVisibility(View.GONE);
            searchContentLl.setVisibility(View.VISIBLE);
        } else {
            // With a forum only the posts fragment is shown, committed into searchContentFl; the
            // pager and tabs are left unconfigured.
            searchContentLl.setVisibility(View.GONE);
            searchContentFl.setVisibility(View.VISIBLE);
            showPostsFragment();
        }
    }

    private void initSearchInput() {
        editTextSearch.setFocusable(true);
        editTextSearch.setFocusableInTouchMode(true);
        editTextSearch.requestFocus();
        getWindow().setSoftInputMode(5);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first edit after a handled message posts; later edits within the 400 ms
                // window are still picked up because the message reads the live text.
                if (!searchEnabled) {
                    return;
                }
                searchEnabled = false;
                Message message = new Message();
                message.what = 257;
                message.obj = s;
                handler.sendMessageDelayed(message, 400L);
            }
        });
    }

    private void initListeners() {
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, so the handler later restores the hot
                // words and hides the results.
                editTextSearch.setText("");
                ivDelete.setVisibility(View.INVISIBLE);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed field text is checked here and becomes the search key.
                String fieldText = editTextSearch.getText().toString().trim();
                // Unlike the watcher path, an empty field shows a prompt here, and a non-empty one
                // searches at once without the 400 ms delay.
                if (TextUtils.isEmpty(fieldText)) {
                    showToast(getString(R.string.please_enter_question));
                    return;
                }
                searchKey = fieldText;
                llHotWords.setVisibility(View.INVISIBLE);
                if (forum == null) {
                    searchContentLl.setVisibility(View.VISIBLE);
                } else {
                    searchContentFl.setVisibility(View.VISIBLE);
                }
                doSearch();
            }
        });
    }

    private void showPostsFragment() {
        if (postsFragment == null) {
            return;
        }
        // replace() swaps whatever the container holds for postsFragment, so the pane holds only
        // this fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_content_fl, postsFragment);
        transaction.commit();
    }

    /**
     * Sends searchKey to the visible page: page 0 goes to the posts fragment, inside the forum
     * request when a forum is set and inside searchRequest otherwise, and any other page goes to
     * the users fragment through searchRequest. With no forum and the Users tab selected
     * (currentTab 1), typing "abc" calls userFragment.startSearch with key "abc".
     */
    private void doSearch() {
        if (currentTab == 0) {
            if (forum == null) {
                searchRequest.setSearchKey(searchKey);
                postsFragment.startSearch(searchRequest, forum);
            } else {
                forum.setSearchKey(searchKey);
                postsFragment.startSearch(searchRequest, forum);
            }
        } else {
            searchRequest.setSearchKey(searchKey);
            userFragment.startSearch(searchRequest);
        }
    }

    private void setupTabs() {
        tabTitleLayout.setData(tabTitles);
        tabTitleLayout.setViewPager(viewPager);
    }

    /**
     * Any SearchPostsFragment or SearchUserFragment already attached to the manager is removed
     * before the adapter adds the new instances, so old copies do not stay alongside them.
     */
    private void setupViewPager() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        List<Fragment> fragmentLists = supportFragmentManager.getFragments();
        for (Fragment item : fragmentLists) {
            if (((item instanceof SearchPostsFragment) || (item
                instanceof SearchUserFragment))) {
                beginTransaction.remove(item);
            }
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        beginTransaction.commitAllowingStateLoss();
        FragmentListAdapter adapter = new FragmentListAdapter(supportFragmentManager, 1, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild a fragment's
        // view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the page is what lets doSearch send later searches to this tab;
                // changing tabs does not itself rerun the search.
                currentTab = position;
                tabTitleLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hide input box
     */
    public void hideSoftInput() {
        if (editTextSearch != null) {
            InputMethodManager imm = (InputMethodManager) editTextSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide call is skipped when the input method manager is missing or reports no
            // active view.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Show popular words
     */
    @Override
    public void showHotWords(PostDetailBean bean) {
        // A null bean, a null list or an empty list takes the else branch, which hides and clears
        // the chips and shows the results panel instead.
        if ((bean != null) && (bean.getHotWords() != null) && bean.getHotWords().size() > 0) {
            llHotWords.setVisibility(View.VISIBLE);
            flHotWords.removeAllViews();
            // hotWords is replaced rather than appended, so it matches the chips built below.
            if (hotWords.size() > 0) {
                hotWords.clear();
            }
            hotWords.addAll(bean.getHotWords());
            if (forum == null) {
                searchContentLl.setVisibility(View.INVISIBLE);
            } else {
                searchContentFl.setVisibility(View.INVISIBLE);
            }
            for (HotWord hotWord : bean.getHotWords()) {
                // Setting Popular Words
                TextView hotWordView = new TextView(this);
                hotWordView.setText(hotWord.getHotWord());
                // Padding and margin are given in dp and converted to pixels for the screen's
                // density.
                int verticalPadding = DisplayUtils.dp2px(this, 7.0F);
                int levelPadding = DisplayUtils.dp2px(this, 22.0F);
                hotWordView.setPadding(levelPadding, verticalPadding, levelPadding, verticalPadding);
                hotWordView.setTextSize(13.0f);
                hotWordView.setTextColor(Color.BLACK);
                hotWordView.setBackgroundResource(R.drawable.edittext_title_back);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DisplayUtils.dp2px(this, 6.0F), 0);
                //Set search keywords
                hotWordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip is first reset to the unselected style, so at most one chip
                        // looks selected after a tap.
                        for (int i = 0; i < flHotWords.getChildCount(); i++) {
                            TextView child = (TextView) flHotWords.getChildAt(i);
                            child.setBackgroundResource(R.drawable.edittext_title_back);
                            child.setTextColor(Color.BLACK);
                        }
                        hotWordView.setTextColor(Color.WHITE);
                        hotWordView.setBackgroundResource(R.drawable.category_blue_back);
                        String keyWords = hotWordView.getText().toString();
                        searchKey = keyWords;
                        // Setting the text fires the watcher, so the search runs through the
                        // debounced handler rather than here.
                        editTextSearch.setText(searchKey);
                    }
                });
                flHotWords.addView(hotWordView, params);
            }
        } else {
            llHotWords.setVisibility(View.INVISIBLE);
            flHotWords.removeAllViews();
            if (forum == null) {
                searchContentLl.setVisibility(View.VISIBLE);
            } else {
                searchContentFl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        unbinder = ButterKnife.bind(this);
        initData();
        initListeners();
        initSearchInput();
        // Hot words are only loaded without a forum or for the "takePhoto" forum
        hotWordsPresenter = new QuestionSearchPresenter(this, this);
        if ((this.forum != null && TextUtils.equals("takePhoto", this.forum.getForumId())
        ) || this.forum == null) {
            hotWordsPresenter.loadHotWords();
        } else {
            llHotWords.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed messages are dropped before teardown so none reaches the activity after
        // its views are unbound below.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
