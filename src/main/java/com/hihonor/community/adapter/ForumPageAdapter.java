/*
 * Binds forum categories, each row holding the category name and a nested four-column staggered
 * grid of its forums. When a category has more than eight forums, the grid shows the first seven
 * plus a marker item with id "-1". Once the category's more flag is set, it shows all forums plus
 * a marker with id "-2". Tapping a marker flips that flag on the category and redraws the outer
 * list, so the next bind builds the other state. Tapping a real forum opens PartDetailActivity
 * with the forum's id, name and image url.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.widget.layoutManager.WrapStaggeredLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ForumPageAdapter extends BaseQuickAdapter<ForumCategoryBean, BaseViewHolder> {

    /**
     * Replaced on every bind that has forums, so it holds the grid adapter of the row bound most
     * recently.
     */
    private ForumPagePartListAdapter partAdapter;
    private WrapStaggeredLayoutManager layoutManager;
    /**
     * Points at the grid view of the row bound most recently.
     */
    private RecyclerView partRecyclerView;

    public ForumPageAdapter(List<ForumCategoryBean> data, Context mContext) {
        super(R.layout.item_forum_page_list, data);
        this.mContext = mContext;
        layoutManager = new WrapStaggeredLayoutManager(
                4, StaggeredGridLayoutManager.VERTICAL);
        partAdapter = new ForumPagePartListAdapter(null, mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ForumCategoryBean item) {
        partRecyclerView = helper.getView(R.id.rv_forum_page);
        if (item != null && item.getForumList() != null) {
            //栏目名称
            helper.setText(R.id.tv_lanmu_name, item.getCategoryName());
            final List<ForumInfo> forumList = new ArrayList<>();
            // Each bind needs its own layout manager, because a RecyclerView's layout manager can
            // be attached to only one RecyclerView at a time. Each category also needs its own
            // adapter data.
            layoutManager = new WrapStaggeredLayoutManager(
                    4, StaggeredGridLayoutManager.VERTICAL);
            partAdapter = new ForumPagePartListAdapter(null, mContext);
            //板块
            partRecyclerView.setLayoutManager(layoutManager);
            partAdapter.bindToRecyclerView(partRecyclerView);
            partRecyclerView.setVisibility(View.VISIBLE);
            //展开还是隐藏
            if (item.getForumList().size() > 8 && !item.isMore()) {
                forumList.addAll(item.getForumList().subList(0, 7));
                ForumInfo forumInfo = new ForumInfo();
                //展开标识
                forumInfo.setForumId("-1");
                forumList.add(forumInfo);
            } else if (item.getForumList().size() > 8 && item.isMore()) {
                forumList.addAll(item.getForumList());
                ForumInfo forumInfo = new ForumInfo();
                //收起标识
                forumInfo.setForumId("-2");
                forumList.add(forumInfo);
            } else {
                forumList.addAll(item.getForumList());
            }
            partAdapter.setNewData(forumList);
            partAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ForumInfo forumInfo = (ForumInfo) adapter.getItem(position);
                    if (!TextUtils.isEmpty(forumInfo.getForumId())
                            && TextUtils.equals(forumInfo.getForumId(), "-1")) {
                        item.setMore(true);
                        // notifyDataSetChanged rebinds the outer rows, and convert then rebuilds
                        // the grid's list from the updated flag.
                        forumList.clear();
                        notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(forumInfo.getForumId())
                            && TextUtils.equals(forumInfo.getForumId(), "-2")) {
                        item.setMore(false);
                        forumList.clear();
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(mContext, PartDetailActivity.class);
                        intent.putExtra("forumId", forumInfo.getForumId());
                        intent.putExtra("forumName", forumInfo.getForumName());
                        intent.putExtra("forumUrl", forumInfo.getImageUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // A null category hides the grid. A category with no forum list only updates its name
            // and leaves the grid as it is.
            if (item == null) {
                partRecyclerView.setVisibility(View.GONE);
            } else {
                if (item.getCategoryName() != null) {
                    helper.setText(R.id.tv_lanmu_name, item.getCategoryName());
                }
            }
        }
    }
}
