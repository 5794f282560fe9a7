/*
 * Binds medal groups, each a title above a three-column staggered grid of its medals drawn by
 * ChildMedalListAdapter. The title depends on the group type: "1" gives the community-medals
 * string and any other value gives the check-in one. Tapping a medal that has an id opens
 * DialogMedalActivity with the medal's type and id as extras.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.forum.activity.DialogMedalActivity;
import com.hihonor.community.widget.layoutManager.WrapStaggeredLayoutManager;

import java.util.List;

/**
 * 我的勋章提供数据和绑定视图适配器
 */
public class MedalListAdapter extends BaseQuickAdapter<MedalSummary, BaseViewHolder> {

    private Context context;
    /**
     * These three fields are overwritten on every bind, so they refer only to the most recently
     * bound row.
     */
    private WrapStaggeredLayoutManager layoutManager;
    ChildMedalListAdapter childAdapter;
    private RecyclerView recyclerView;

    public MedalListAdapter(List<MedalSummary> data, Context context) {
        super(R.layout.itemview_check_in_medal, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalSummary item) {
        recyclerView = helper.getView(R.id.rv_medal_page);
        // A null item, or one without medals, hides the grid. An item without medals also gets its
        // title, and with a null type the title is left as it was.
        if (item == null || item.getMedals() == null) {
            recyclerView.setVisibility(View.GONE);
            if (item != null && item.getType() != null) {
                if (item.getType().equals("1")) {
                    helper.setText(R.id.tv_medal_name, context.getString(R.string.type_medal_Community_medals));
                } else {
                    helper.setText(R.id.tv_medal_name, context.getString(R.string.type_medal_Check_in_medals));
                }
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (item.getType().equals("1")) {
                helper.setText(R.id.tv_medal_name, context.getResources().getString(R.string.type_medal_Community_medals));
            } else {
                helper.setText(R.id.tv_medal_name, context.getString(R.string.type_medal_Check_in_medals));
            }
            // A fresh layout manager and child adapter are made on each bind, so a recycled row
            // does not keep the previous group's grid. The child adapter starts empty and receives
            // the medals through setNewData after it is bound.
            layoutManager = new WrapStaggeredLayoutManager(3, OrientationHelper.VERTICAL);
            childAdapter = new ChildMedalListAdapter(null , mContext);
            recyclerView.setLayoutManager(layoutManager);
            childAdapter.bindToRecyclerView(recyclerView);
            childAdapter.setNewData(item.getMedals());
            childAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MedalInfo2 medalInfo2 = (MedalInfo2) adapter.getItem(position);
                    // Cells whose medal has an empty or null id ignore taps.
                    if (TextUtils.isEmpty(medalInfo2.getMedalId())) {
                        return;
                    }
                    Intent intent = new Intent(mContext, DialogMedalActivity.class);
                    // The extra keys medalType and medalId are how the medal is passed to
                    // DialogMedalActivity.
                    intent.putExtra("medalType", medalInfo2.getMedalType());
                    intent.putExtra("medalId", medalInfo2.getMedalId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
