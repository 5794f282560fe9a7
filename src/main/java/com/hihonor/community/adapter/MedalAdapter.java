/*
 * Shows one medal per cell, loading each medal's app image path into the cell's image view with no
 * placeholder.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.MedalInfo2;

import java.util.List;

import unnamed.LoadImageTools;

/**
 * 我的勋章提供数据和绑定视图适配器
 */
public class MedalAdapter extends BaseQuickAdapter<MedalInfo2, BaseViewHolder> {

    /**
     * Context handed to the image loader on every bind.
     */
    private Context context;

    public MedalAdapter(List<MedalInfo2> data, Context context) {
        super(R.layout.item_medal_userinfo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo2 item) {
        ImageView ivMedal = helper.getView(R.id.iv_medal_part_img);
        LoadImageTools.loadImageNoPlaceholder(item.getMlAppImgpath(), ivMedal, context);
    }
}
