/*
 * Binds banner entries to shortcut tiles: each bind loads the banner image into the tile's image
 * view without a placeholder and sets the banner title as the tile's text.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;

import java.util.List;

import unnamed.Banner;
import unnamed.LoadImageTools;

public class SpeedGateAdapter extends BaseQuickAdapter<Banner,
        BaseViewHolder> {

    private Context context;

    public SpeedGateAdapter(Context context, List<Banner> list) {
        super(R.layout.itemview_homepage_speedgate, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Banner item) {
        // The context stored at construction is passed to the image loader on every bind.
        LoadImageTools.loadImageNoPlaceholder(item.getBannerImg(),
                helper.<ImageView>getView(R.id.imageView_speedGate_img),
                context);
        helper.setText(R.id.textView_speedGate_text, item.getBannerTitle());
    }
}
