/*
 * Sets up the question post screen on BaseSendPostActivity and suggests similar questions while
 * the title is typed. createHeaderView adds a result list to the header and watches titleEditText.
 * Each non-empty edit restarts a 1000 ms timer on searchHandler. When the timer fires,
 * searchRunnable sends the current text through QuestionSearchPresenter, using the request bean
 * prepared in onCreate. onQuestionSearchResult shows or hides the list, and tapping a row opens
 * that question's post detail. Posts go out with topic type "5".
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.util.TextHighlighter;
import com.hihonor.community.widget.CustomLoadMoreView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

import unnamed.LoginRequired;
import unnamed.PostDetailBean;
import unnamed.PostDetailResult;
import unnamed.QuestionBean;
import unnamed.QuestionSearchPresenter;
import unnamed.QuestionSearchResult;
import unnamed.QuestionSearchView;
import unnamed.ThirdAccountManager;

/**
 * 新建问题界面
 */
@LoginRequired(needLogin = true)
public class SendQuestionPostActivity extends BaseSendPostActivity implements QuestionSearchView {

    private QuestionSearchAdapter questionAdapter;
    private RecyclerView questionRecyclerView;
    private QuestionSearchPresenter questionPresenter;
    private SearchRequest requestSearchBean;
    //输入的问题文本
    private String searchText;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, so
     * searchRunnable runs on the UI thread.
     */
    private Handler searchHandler = new Handler();
    /**
     * Reads searchText when it fires, not when it was posted, so it always searches the latest
     * title. If the title was cleared after the last post, as when "ab" is backspaced to empty
     * within a second, the pending run finds empty text and clears the list instead.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(searchText)) {
                requestSearchBean.setSearchKey(searchText);
                questionPresenter.searchQuestions(requestSearchBean);
            } else {
                questionAdapter.setNewData(null);
            }
        }
    };

    /**
     * 覆盖父类createHeaderView()方法，初始化问题搜索列表
     */
    @Override
    public View createHeaderView() {
        View headerView = super.createHeaderView();
        questionRecyclerView = headerView.findViewById(R.id.recyclerView_sendPost_questions);
        questionRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this, WrapLinearLayoutManager.VERTICAL, false));
        questionAdapter = new QuestionSearchAdapter(null);
        questionAdapter.bindToRecyclerView(questionRecyclerView);
        questionAdapter.setLoadMoreView(new CustomLoadMoreView());
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionBean questionBean = questionAdapter.getItem(position);
                // A missing topic id becomes "" rather than null before the detail Intent is
                // built.
                String topicId = TextUtils.isEmpty(questionBean.getTopicId()) ? "" : questionBean.getTopicId();
                startActivity(PostDetailActivity.getIntentForPost(SendQuestionPostActivity.this, topicId));
            }
        });

        //监听问题输入框变化，延时搜索相似问题
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                if (!TextUtils.isEmpty(searchText)) {
                    searchHandler.removeCallbacks(searchRunnable);//防止快速输入时多次调用接口
                    // Empty text schedules nothing, but it also leaves any pending run in place;
                    // that run then clears the results, as described on searchRunnable.
                    searchHandler.postDelayed(searchRunnable, 1000);
                }
            }
        });
        return headerView;
    }

    /**
     * 显示搜索到的问题
     * @param result 问题搜索结果
     */
    @Override
    public void onQuestionSearchResult(QuestionSearchResult result) {
        // Null, missing or empty results hide the list but keep the adapter's old data; the next
        // non-empty result replaces it.
        if (result == null || result.getQuestions() == null || result.getQuestions().isEmpty()) {
            questionRecyclerView.setVisibility(View.GONE);
        } else {
            questionRecyclerView.setVisibility(View.VISIBLE);
            questionAdapter.setNewData(result.getQuestions());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.ll_sendPost_face).setVisibility(View.GONE);

        questionPresenter = new QuestionSearchPresenter(this, this);

        requestSearchBean = new SearchRequest();
        // The login id and search type are set once here; searchRunnable changes only the search
        // key on each request.
        requestSearchBean.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        requestSearchBean.setSearchType("Question");
    }

    @Override
    public void initPresenters() {
        //发帖接口 5-问题
        topicType = "5";
    }

    private class QuestionSearchAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

        public QuestionSearchAdapter(List<QuestionBean> data) {
            super(R.layout.itemview_search_question, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, QuestionBean questionBean) {
            TextView singleQuestion = holder.getView(R.id.textView_sendPost_question);
            if (questionBean.getTitle() != null) {
                // Non-null titles are parsed as HTML, so markup in a title is rendered rather than
                // shown as raw text.
                singleQuestion.setText(Html.fromHtml(questionBean.getTitle()));
            } else {
                singleQuestion.setText(TextHighlighter.highlightString(getResources().getColor(R.color.textColorMainBlue), questionBean.getTitle(), searchText));
            }
            // getQuantityString picks the plural form from the count's int value and also formats
            // the count into the string, so counts such as 1 and 3 can get different wording.
            String answerNumStr = getResources().getQuantityString(R.plurals.d_answers, questionBean.getAnswerCount().intValue(), questionBean.getAnswerCount());
            holder.setText(R.id.textView_sendPost_answerNum, answerNumStr);
        }
    }

    /**
     * Both post-detail callbacks are left empty; this screen does not react to them.
     */
    @Override
    public void onPostDetailLoaded(PostDetailBean result) {

    }

    @Override
    public void onPostDetailResult(PostDetailResult result) {

    }
}
