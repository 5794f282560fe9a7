/*
 * Binds medal levels into a single row layout that shows each level's name parsed as HTML, an
 * unlock label and the medal image. The claimed status drives both the label and the image. A
 * status of "1" or "2" shows the label, and any other value hides it. A status of "3" loads the
 * image normally, while every other status loads it blurred.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.MedalInfo2;

import java.util.List;

import unnamed.LoadImageTools;

public class ChildMedalListAdapter extends BaseQuickAdapter<MedalInfo2, BaseViewHolder> {

    private Context context;

    public ChildMedalListAdapter(List<MedalInfo2> data,Context context) {
        super(R.layout.item_medal_page_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo2 item) {
        ImageView ivPartImg = helper.getView(R.id.iv_medal_part_img);
        TextView tvPartName = helper.getView(R.id.tv_medal_part_name);
        TextView tvUnlock = helper.getView(R.id.tv_medal_part_unlock);
        //勋章等级
        tvPartName.setText(Html.fromHtml(item.getMedalLevelName()));
        if (item.getClaimedStatus().equals("1") || item.getClaimedStatus().equals("2")) {
            tvUnlock.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space reserved in the row even when it
            // is hidden.
            tvUnlock.setVisibility(View.INVISIBLE);
        }
        // Only status "3" gets the sharp image; "1", "2" and any other value fall to the blurred
        // load below.
        if(item.getClaimedStatus().equals("3")){
            LoadImageTools.loadImageWithSize(item.getMlAppImgpath(), ivPartImg, context, R.color.app_image_default);
        }
        else
        {
            LoadImageTools.loadImageBlurred(item.getMlAppImgpath(), ivPartImg, context, R.color.app_image_default);
        }
    }
}
