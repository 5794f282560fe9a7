/*
 * Lists the users who voted in a ballot. Each row gets the voter's avatar, an optional sign badge,
 * nickname, level name and formatted vote time, and the last row hides its divider. Items that are
 * null, or that have no voter, are skipped entirely, so a recycled row keeps its earlier content.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.UserInfo;

public class BallotUserListAdapter extends BaseQuickAdapter<BallotBean, BaseViewHolder> {

    /**
     * Used only to format the vote timestamp.
     */
    private Context context;

    public BallotUserListAdapter(List<BallotBean> data, Context context) {
        super(R.layout.itemview_ballot_user, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BallotBean item) {
        if (item != null && item.getBallotUser() != null) {
            UserInfo user = item.getBallotUser();
            headImageView headIv = helper.getView(R.id.iv_ballot_user);
            headIv.setHeadImagerView(user.getAvatarUrl());
            String signFlag = user.getSignFlag();
            // The badge is shown only when the sign flag is exactly "Y"; null, empty or any other
            // value hides it.
            if (!TextUtils.isEmpty(signFlag) && signFlag.equals("Y")) {
                headIv.setSignViewGone(false);
                headIv.setSignImagerView(user.getSignUrl());
            } else {
                headIv.setSignViewGone(true);
            }
            helper.setText(R.id.tv_user_name, user.getNickName());
            helper.setText(R.id.tv_user_level, user.getLevelName());
            helper.setText(R.id.tv_user_ballot_time, DateUtils.formatTimestampString(item.getBallotTime(), context));
            // Hides the divider under the last row and shows it under every other row.
            helper.setVisible(R.id.comment_split, helper.getAdapterPosition() != getData().size() - 1);
        }
    }

}
