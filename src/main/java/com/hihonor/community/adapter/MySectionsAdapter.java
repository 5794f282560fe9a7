/*
 * Binds rows of followed forum sections: a section image, a name and a follow icon. Forum type
 * "11" shows a snapshot label instead of the forum name. Clicks on the row and on the follow
 * button are registered as child clicks, so the adapter's listener handles them.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ForumInfo;

import java.util.List;

import unnamed.LoadImageTools;
import unnamed.NetworkUtil2;

/**
 * 已关注专区列表适配器
 */

public class MySectionsAdapter extends BaseQuickAdapter<ForumInfo, BaseViewHolder> {
    private Context context;

    public MySectionsAdapter(Context context, List<ForumInfo> data) {
        super(R.layout.item_my_sections, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ForumInfo forumInfo) {
        ImageView iv_my_sections_part_img = helper.getView(R.id.iv_my_sections_part_img);
        LoadImageTools.loadImageNoPlaceholder(forumInfo.getImageUrl(), iv_my_sections_part_img, context);
        // The label is localized only when the language check reports Chinese; other languages get
        // the literal "Snapshot".
        if (forumInfo.getForumType().equals("11")) {
            if (NetworkUtil2.isChineseLanguage(context)) {
                helper.setText(R.id.tv_my_sections_part_name, context.getResources().getString(R.string.snapshot));
            } else {
                helper.setText(R.id.tv_my_sections_part_name, "Snapshot");
            }
        } else {
            helper.setText(R.id.tv_my_sections_part_name, forumInfo.getForumName());
        }

        ImageView ibtn_my_sections_follow = helper.getView(R.id.ibtn_my_sections_follow);
        // Only followStatus "1" shows the following icon; an empty or any other value shows the
        // follow icon.
        if (TextUtils.isEmpty(forumInfo.getFollowStatus()) || !forumInfo.getFollowStatus().equals("1")) {
            ibtn_my_sections_follow.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
        } else {
            ibtn_my_sections_follow.setImageDrawable(context.getResources().getDrawable(R.drawable.following));
        }

        // Both ids reach the adapter's child click listener, which decides what a row tap or
        // follow tap does.
        helper.addOnClickListener(R.id.sections_rl);
        helper.addOnClickListener(R.id.ibtn_my_sections_follow);
    }
}
