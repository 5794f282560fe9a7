/*
 * Binds a home-page list with four item types on top of BaseTopicListAdapter: single user cards, a
 * horizontal strip of users drawn by a nested SuperUserAdapter, a row holding only a refresh
 * button, and a video post whose description opens the post detail. While a type-4 row binds, its
 * users list, strip adapter and refresh icon are saved in fields. The hosting screen can then read
 * the users, redraw the strip, and spin or stop the refresh icon. Child taps inside the strip go
 * to the listener given to setSuperUserClickListener. Taps on this adapter's own rows go through
 * its child-click listener.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.R;
import com.hihonor.community.bean.PhotoTopic;
import com.hihonor.community.bean.ResultList;
import com.hihonor.community.bean.UserRankItem;
import com.hihonor.community.bean.UserSummary;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.net.GlideRequestManager;
import com.hihonor.community.widget.VideoContentItemView;

import java.util.List;

import unnamed.LoadImageTools;
import com.bumptech.glide.request.RequestOptions;

public class HomePageAdapter extends BaseTopicListAdapter {
    /**
     * Taken from the most recently bound type-4 item; null until one has been bound, and returned
     * as is by getSuperUsers.
     */
    private List<UserRankItem> superUsers;
    /**
     * Strip adapter of the last bound type-4 row; notifySuperUserChanged dereferences it, so such
     * a row must have been bound before that call.
     */
    SuperUserAdapter superUserAdapter;
    private SuperUserClickListener clickListener;
    /**
     * Refresh icon of the last bound type-4 row; both animation methods do nothing while it is
     * null.
     */
    private ImageView refreshImageView;
    private RotateAnimation rotateAnimation;
    /**
     * Built once: a full 0-to-360 degree turn about the view centre every 650 ms at constant
     * speed, restarting forever, so it spins until stopRefreshAnimation clears it. The null check
     * turns repeat calls into no-ops.
     */
    private void initRotateAnimation() {
        if (rotateAnimation != null) return;
        rotateAnimation = new RotateAnimation(0f ,360f ,
                Animation.RELATIVE_TO_SELF ,0.5f ,
                Animation.RELATIVE_TO_SELF ,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(650);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * Maps item types 1, 4, 8 and 3 to their layouts; convert switches on the same numbers, so
     * adding a type needs an entry here and a case there.
     */
    public HomePageAdapter(Fragment fragment, List data) {
        super(fragment, data);
        initRotateAnimation();
        // Captured once from the fragment at construction; image loads and the post-detail launch
        // in convert use this context later.
        context3 = fragment.getContext();
        fragment2 = fragment;
        addItemType(1, R.layout.itemview_homepage_superuser);
        addItemType(4, R.layout.itemview_homepage_superuser3);
        addItemType(8, R.layout.video_content_item_view);
        addItemType(3, R.layout.itemview_homepage_text);
    }

    private Fragment fragment2;
    private Context context3; //从fragment获取的上下文


    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // Base binding runs first, then the type-specific views are filled below.
        super.convert(helper, item);
        GlideRequestManager manager = GlideHelper.getRequestManager(context3);
        // Image requests for this context are resumed on every bind, before any image load below
        // starts.
        manager.resumeRequests();
        GlideRequestManager manager2 = LoadImageTools.getRequestManager(context3);
        switch (item.getItemType()) {
            case 1://获取超级用户
                // A type-1 entity must be a UserSummary, or this cast throws ClassCastException.
                UserSummary superUser = (UserSummary) item;
                UserSummary superUserItem = superUser;

                LoadImageTools.buildDrawableRequest(manager2, superUserItem.getHeadImg()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.header_default).into((ImageView) helper.getView(R.id.imageView_superUser_personImg));
                helper.setText(R.id.textView_superUser_personName, superUserItem.getNickName());
                // Group name and flag show only when the specia value is exactly "Y"; any other,
                // empty or null value hides both, which also clears them on a recycled row.
                if (!TextUtils.isEmpty(superUserItem.getSpecia()) && superUserItem.getSpecia().equals("Y")) {
                    helper.setVisible(R.id.textView_superUser_groupName, true);
                    helper.setVisible(R.id.imageView_superUser_flag, true);
                    helper.setText(R.id.textView_superUser_groupName, superUserItem.getGroupName());
                    // The flag path is relative and is appended to the image host for this
                    // context.
                    LoadImageTools.buildDrawableRequest(manager2, LoadImageTools.getImageHost(context3) + superUserItem.getImgPath()).into((ImageView) helper.getView(R.id.imageView_superUser_flag));
                } else {
                    helper.setVisible(R.id.textView_superUser_groupName, false);
                    helper.setVisible(R.id.imageView_superUser_flag, false);
                }
                // The follow button is hidden only when follow status equals 1; any other status
                // shows it.
                helper.setVisible(R.id.ImageView_superUser_follow, superUser.getFollowStatus() != 1);
                // Follow and avatar taps reach the outer screen through this adapter's child-click
                // listener.
                helper.addOnClickListener(R.id.ImageView_superUser_follow);
                helper.addOnClickListener(R.id.imageView_superUser_personImg);
                break;
            case 4://获取超级用户列表
                refreshImageView = helper.getView(R.id.imageView_superUser_refresh);
                RecyclerView recyclerView = helper.getView(R.id.recyclerview_homePageFragment_superUser);
                // Reuses the strip adapter already attached to this recycled view, so binding
                // again only swaps its data instead of building a new adapter.
                superUserAdapter = (SuperUserAdapter) recyclerView.getAdapter();
                ResultList resultList = (ResultList) item;
                superUsers = resultList.getResultList();
                if (superUserAdapter == null) {
                    superUserAdapter = new SuperUserAdapter(fragment2, superUsers);
                    superUserAdapter.bindToRecyclerView(recyclerView);
                } else {
                    superUserAdapter.setNewData(superUsers);
                }
                // A horizontal manager is created only when the RecyclerView has none; an existing
                // one is kept with whatever orientation it already has.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                }
                recyclerView.setLayoutManager(layoutManager);
                // Set again on every bind; child taps in the strip are forwarded only when a
                // listener is registered, otherwise they are dropped.
                superUserAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (clickListener != null) {
                            clickListener.onChildClick(adapter, view, position);
                        }
                    }
                });
                superUserAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
                // Taps on the More link and the refresh icon are reported through this adapter's
                // own child-click listener.
                helper.addOnClickListener(R.id.tv_More);
                helper.addOnClickListener(R.id.imageView_superUser_refresh); //刷新按钮

                break;
            case 3:
                helper.addOnClickListener(R.id.imageView_superUser_refresh); //刷新按钮

                break;
            case 8:
                // The video row releases the player before loading, so a recycled view does not
                // keep the previous item's video.
                final PhotoTopic photoItem = (PhotoTopic) item;

                VideoContentItemView videoContentItemView = helper.getView(R.id.videoFragment);
                try {
                    helper.getView(R.id.ll_video_description).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_video_details, photoItem.getDescription());
                    videoContentItemView.releasePlayer();
                    // A null or empty video path hides the player; any other path is loaded into
                    // it.
                    if (photoItem.getVideoPath() == null || photoItem.getVideoPath().equals("")) {
                        videoContentItemView.setVisibility(View.GONE);
                    } else {
                        videoContentItemView.setVisibility(View.VISIBLE);
                        videoContentItemView.loadVideoUrl(mContext, photoItem.getVideoPath());
                    }
                } catch (Exception e) {
                    // Any exception while setting up the video is only logged, and the description
                    // still gets its click handler below.
                    Log.e(TAG, "VIDEO ERROR");
                }
                // Tapping the description opens the post detail for this item's topic id.
                helper.getView(R.id.ll_video_description).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PostDetailActivity.getIntentForPost(context3, photoItem.getTopicId());
                        context3.startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }
    }

    public List<UserRankItem> getSuperUsers() {
        return superUsers;
    }

    /**
     * Redraws every row of the strip; needs superUserAdapter to have been set by binding a type-4
     * row.
     */
    public void notifySuperUserChanged() {
        superUserAdapter.notifyDataSetChanged();
    }

    public void setSuperUserClickListener(SuperUserClickListener listener) {
        clickListener = listener;
    }

    /**
     * Spins the refresh icon until stopRefreshAnimation is called; ignored before any type-4 row
     * is bound.
     */
    public void startRefreshAnimation() {
        if (refreshImageView != null) {
            refreshImageView.startAnimation(rotateAnimation);
        }
    }

    public void stopRefreshAnimation() {
        if (refreshImageView != null)
            refreshImageView.clearAnimation();
    }

    /**
     * Callback for child-view taps inside the horizontal strip; the nested adapter, view and
     * position are passed through unchanged.
     */
    public interface SuperUserClickListener {
        void onChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
