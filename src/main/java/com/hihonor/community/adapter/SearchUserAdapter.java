/*
 * Binds user search results: the avatar, a group badge for special users, the name parsed from
 * HTML and the group name; a row click opens that user's profile screen.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.UserGroupInfo;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.util.HtmlTextUtil;
import com.hihonor.community.widget.headImageView;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<UserGroupInfo, BaseViewHolder> {

    private Context context;

    public SearchUserAdapter(List<UserGroupInfo> datas, Context context) {
        super(R.layout.item_search_user_list, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGroupInfo item) {
        // A null item leaves the recycled row untouched.
        if (item != null) {
            headImageView headImageView = (headImageView) helper.getView(R.id.iv_item_user_logo);
            headImageView.setHeadImagerView(item.getHeadImg());
            // Special users show the group URL as their sign image; all other users have the sign
            // view hidden.
            if (item.isSpecial()) {
                headImageView.setSignImagerView(item.getGroupUrl());
            } else {
                headImageView.setSignViewGone(true);
            }
            TextView tv = (TextView) helper.getView(R.id.item_user_username);
            // The user name is passed through HtmlTextUtil rather than set as raw text.
            CharSequence charSequence = HtmlTextUtil.parseHtml(item.getUserName(), tv, context);
            tv.setText(charSequence);

            helper.setText(R.id.tv_user_team, item.getGroupName());

            helper.getView(R.id.search_content_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric user id is turned into a string for the profile intent, using
                    // the item captured in this bind.
                    Intent intent = UserInfoNewActivity.createIntent(context, String.valueOf(item.getUserId()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
