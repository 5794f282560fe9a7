/*
 * Binds user search results to rows with avatar, user name and sign badge. Row clicks go to an
 * optional item click listener together with the holder's current adapter position.
 */
package com.hihonor.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.widget.headImageView;

import java.util.ArrayList;

import unnamed.UserBean;

public class RequeryUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    private OnItemClickListener itemClickListener;

    public RequeryUserAdapter(ArrayList<UserBean> list) {
        super(R.layout.itemview_query_user, list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, UserBean item) {
        headImageView headImageView = (headImageView) holder
                .getView(R.id.imageView_contacts_headImg);
        headImageView.setHeadImagerView(item.getHeadImg());
        TextView textView = (TextView) holder.getView(R.id.textView_contacts_username);
        textView.setText(item.getUserName());

        // The badge shows only for a sign flag of exactly "Y"; "y", "N", empty or null hide it.
        if (!TextUtils.isEmpty(item.getSignFlag())
                && item.getSignFlag().equals("Y")) {
            headImageView.setSignViewGone(false);
        } else {
            headImageView.setSignViewGone(true);
        }

        // The listener is read at bind time, so rows bound before setItemClickListener have no
        // click handler until they are rebound.
        if (itemClickListener != null) {
            holder.getView(R.id.item_query_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at bind time, so it follows any
                    // moves since the bind.
                    itemClickListener.onItemClick(RequeryUserAdapter.this,
                            holder.getView(R.id.item_query_user), holder.getAdapterPosition());
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
