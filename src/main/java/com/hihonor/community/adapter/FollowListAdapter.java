/*
 * Binds a user list that serves either as a following list or as a fans list, chosen by the
 * tabType given at construction. With tabType "following", each row reads the user from
 * getAttentionUsers and the status from getFollowStatus. Any other tabType reads getFansUsers and
 * getIsFollow instead. Both paths map the status to one of three follow icons and hide the follow
 * button when the row's user id equals the current account's openId. The avatar badge, nickname
 * and the follower, post and like counts are then set the same way for both.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.UserInfoBean;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.ThirdAccountManager;
import unnamed.UserInfo;

public class FollowListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    private String tabType;

    public FollowListAdapter(Context context, List<UserInfoBean> list, String type, String tabType) {
        super(R.layout.itemview_follow_list, list);
        this.tabType = tabType;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        headImageView headImageView = helper.getView(R.id.imageView_activityFollow_headPic);
        // The follow button is made visible first because a recycled row may have hidden it for
        // the current account's own entry.
        helper.getView(R.id.iv_follow).setVisibility(View.VISIBLE);
        //彩签类型,头像地址
        UserInfo userInfo;
        if (tabType.equals("following")) {
            userInfo = item.getAttentionUsers();
            // Hides the follow button on the current account's own row.
            if (userInfo.getUserId().equals(ThirdAccountManager.getInstance().getOpenId())) {
                helper.getView(R.id.iv_follow).setVisibility(View.GONE);
            }

            //0或1是关注类型的，2是已关注，其他是互相关注
            if (item.getFollowStatus().equals("0") || item.getFollowStatus().equals("1")) {
                helper.setImageResource(R.id.iv_follow, R.drawable.follow);
            } else {
                if (item.getFollowStatus().equals("2")) {
                    helper.setImageResource(R.id.iv_follow, R.drawable.following);
                } else {
                    helper.setImageResource(R.id.iv_follow, R.drawable.follow_each);
                }
            }
        } else {
            userInfo = item.getFansUsers();
            if (userInfo.getUserId().equals(ThirdAccountManager.getInstance().getOpenId())) {
                helper.getView(R.id.iv_follow).setVisibility(View.GONE);
            }

            // This uses the same status-to-icon mapping as the following tab: "0" or "1" show
            // follow, "2" shows following, and anything else shows the mutual icon.
            if (item.getIsFollow().equals("0") || item.getIsFollow().equals("1")) {
                helper.setImageResource(R.id.iv_follow, R.drawable.follow);
            } else {
                if (item.getIsFollow().equals("2")) {
                    helper.setImageResource(R.id.iv_follow, R.drawable.following);
                } else {
                    helper.setImageResource(R.id.iv_follow, R.drawable.follow_each);
                }
            }
        }
        headImageView.setHeadImagerView(userInfo.getHeadImg());
        // The sign badge shows only when isSign is exactly "Y"; null, empty and other values hide
        // it.
        if (!TextUtils.isEmpty(userInfo.getIsSign())) {
            if (userInfo.getIsSign().equals("Y")) {
                headImageView.setSignViewGone(false);
                headImageView.setSignImagerView(userInfo.getSignImg());
            } else {
                headImageView.setSignViewGone(true);
            }
        } else {
            headImageView.setSignViewGone(true);
        }
        //其他信息
        helper.setText(R.id.textView_activityFollow_title, userInfo.getNickName())//昵称
                .addOnClickListener(R.id.iv_follow);
        // Each label is joined to its count with two spaces, so a count of 12 reads as the label,
        // then two spaces, then 12.
        helper.setText(R.id.tv_follow, mContext.getResources().getString(R.string.followers) + "  " + item.getFollowers());
        helper.setText(R.id.tv_Posts, mContext.getResources().getString(R.string.posts) + "  " + item.getTopics());
        helper.setText(R.id.tv_Likes, mContext.getResources().getString(R.string.my_activity_likes) + "  " + item.getLikes());

    }

}
