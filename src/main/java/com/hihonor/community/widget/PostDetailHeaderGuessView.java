/*
 * A header section for a post detail screen that lists TopicSummary items in a non-scrolling
 * RecyclerView and opens the tapped one in PostDetailActivity. initView inflates the layout and
 * binds GuessAdapter once. setData then swaps the list in, or hides the list when there is nothing
 * to show. The remaining setters show or hide a comments block and set a count label.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.GuessAdapter;
import com.hihonor.community.bean.TopicSummary;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.List;

public class PostDetailHeaderGuessView extends LinearLayout {

    private Context context;

    private GuessAdapter guessAdapter;

    private RecyclerView guessRecyclerView;
    private TextView sizeView;
    private LinearLayout commentsLayout;

    public PostDetailHeaderGuessView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailHeaderGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailHeaderGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.headerview_postdetail_guess, this);
        guessRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_guess);
        commentsLayout = (LinearLayout) view.findViewById(R.id.ll_Commnents);
        sizeView = (TextView) view.findViewById(R.id.tv_itemSize);
        guessRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        //设置 RecyclerView 适配器
        guessAdapter = new GuessAdapter(R.layout.itemview_postdetail_guess, null, context);
        guessAdapter.bindToRecyclerView(guessRecyclerView);
        guessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter by position and ignored when null; its
                // topic id goes through String.valueOf to build the intent.
                TopicSummary summary = ((GuessAdapter) adapter).getItem(position);
                if (null != summary) {
                    String postId = summary.getTopicId();
                    context.startActivity(PostDetailActivity.getIntentForPost(context, String.valueOf(postId)));
                }
            }
        });
    }

    public void setData(List<TopicSummary> topicSummaries) {
        // A null or empty list hides the RecyclerView and leaves the adapter's old items in place;
        // a non-empty list shows it and replaces them.
        if (topicSummaries != null && topicSummaries.size() > 0) {
            setRecyclerViewVisibilityGONE(false);
            guessAdapter.setNewData(topicSummaries);
        } else {
            setRecyclerViewVisibilityGONE(true);
        }

    }

    public void setLlCommnentsViewGONE(boolean isGone) {
        if (commentsLayout != null) {
            commentsLayout.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }

    }

    public void setRecyclerViewVisibilityGONE(boolean isGone) {
        if (guessRecyclerView != null) {
            guessRecyclerView.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }

    }

    public void setitemSize(String size) {
        // The count is shown in parentheses padded with spaces, so "12" becomes "( 12 )".
        sizeView.setText("( "+size+" )");
    }

}
