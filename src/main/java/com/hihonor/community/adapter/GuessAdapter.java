/*
 * Binds topic summaries into rows that show the HTML-formatted subject, the author name and a
 * pluralized reply count. The separator is hidden on adapter position 2 and shown on every other
 * position.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.TopicSummary;
import com.hihonor.community.util.TextFormatter;

import java.util.List;

public class GuessAdapter extends BaseQuickAdapter<TopicSummary, BaseViewHolder> {

    private Context context;
    public GuessAdapter(int layoutResId, List<TopicSummary> data, Context context) {
        super(layoutResId, data);
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicSummary item) {
        View view = helper.getView(R.id.sep);
        // Adapter position 2 is the third row, headers included, so with three items and no
        // headers the divider under the last row is hidden.
        if (helper.getAdapterPosition() == 2){
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.textView_post_title, Html.fromHtml(TextFormatter.formatHtml(item.getSubject())));
        helper.setText(R.id.tv_UserName, item.getUserName());
        TextView tvUserGroup = (TextView) helper.getView(R.id.tv_userGroup);
        // getTotalReplies is parsed twice: once to pick the plural form and once as the format
        // argument. In English, "1" selects the singular form and formats 1.
        tvUserGroup.setText(" · "
                + context.getResources().getQuantityString(R.plurals.comment,
                Integer.parseInt(item.getTotalReplies()),
                Integer.parseInt(item.getTotalReplies())));
    }
}
