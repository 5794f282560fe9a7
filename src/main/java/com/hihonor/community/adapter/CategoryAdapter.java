/*
 * Shows forum categories as text chips. A selected item gets the true-state background with white
 * text, and any other item gets the false-state background with dark grey text. Selection is read
 * from each ForumItem at bind time, so a change appears only after that row is bound again.
 */
package com.hihonor.community.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ForumItem;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<ForumItem, BaseViewHolder> {

    public CategoryAdapter(List<ForumItem> data) {
        super(R.layout.itemview_pop_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumItem item) {
        helper.setText(R.id.textView_spinner_content, item.getName());
        helper.setBackgroundRes(R.id.textView_spinner_content, item.isSelected() ?
                R.drawable.shape_categroy_item_true : R.drawable.shape_categroy_item_false);
        helper.setTextColor(R.id.textView_spinner_content, item.isSelected() ?
                Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF333333"));
    }
}
