/*
 * Renders forum post rows (view type 101) in a multi-type list and routes taps to the post, user
 * and forum screens. convert fills in the author header, time, content with digest/hot/newest
 * icons, counts, the optional top flag and the forum name. bindPostImages then chooses no image,
 * one thumbnail or a two- or three-column grid. A row tap opens the post detail for a result with
 * request code 3, started from the fragment if one was given and otherwise from the context cast
 * to Activity. Avatar and forum-name taps go through handleChildClick. Subclasses register more
 * item types and call super.convert, which ignores every type except 101.
 */
package com.hihonor.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.R;
import com.hihonor.community.bean.PhotoTopic;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.PostDrawableUtil;
import com.hihonor.community.util.TextIconUtil;
import com.hihonor.community.widget.headImageView;
import com.hihonor.community.widget.layoutManager.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.LogUtil;
import unnamed.LoadImageTools;
import unnamed.NetworkUtil;
import unnamed.UserInfo;

public class BaseTopicListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * When true, convert decides per row whether to show the top-post flag; false by default.
     */
    private boolean showTopFlag = false;
    /**
     * When true, convert shows the forum-name bar and fills it per row; false by default.
     */
    private boolean showForumNameFlag = false;
    /**
     * With the fragment constructor this is the fragment's context at construction time.
     */
    private Context context;
    /**
     * Null when built from a Context; the row-click path then casts context to Activity, so that
     * constructor needs an Activity.
     */
    private Fragment fragment;

    public BaseTopicListAdapter(Context context, List entityList) {
        super(entityList);
        this.context = context;
        // Type 101 is the post layout; convert binds it only for TopicBase items.
        addItemType(101, R.layout.item_forum_post);

        initClickListeners();
    }

    public BaseTopicListAdapter(Fragment fragment, List data) {
        super(data);
        this.fragment = fragment;
        this.context = fragment.getContext();
        addItemType(101, R.layout.item_forum_post);

        initClickListeners();
    }

    /**
     * Both listeners are set once per adapter. Child clicks fire only for views registered with
     * addOnClickListener during convert.
     */
    private void initClickListeners() {
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only post rows register child click views, and those are TopicBase, so the cast
                // holds for them.
                TopicBase topicBase = (TopicBase) getItem(position);
                handleChildClick(view.getId(), topicBase);
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an item that is not a TopicBase does nothing.
                if (getItem(position) instanceof TopicBase) {
                    TopicBase topicBase = (TopicBase) getItem(position);
                    // A null or empty topic id is passed on as an empty string.
                    String topicId = TextUtils.isEmpty(topicBase.getTopicId()) ? "" : topicBase.getTopicId();
                    Intent intent = PostDetailActivity.getIntentForPost(BaseApplication.getAppContext(), topicId);
                    // The position and request code are also added as intent extras, alongside the
                    // request code 3 given to startActivityForResult.
                    intent.putExtra("itemPosition", position);
                    intent.putExtra("requestCode", 3);
                    // Starting from the fragment delivers the result to the fragment's
                    // onActivityResult; the Activity path delivers it to the activity instead.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 3);
                    } else {
                        ((Activity)context).startActivityForResult(intent, 3);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity entity) {
        // The type id selects this layout, and the instanceof check makes the cast below safe.
        if (entity.getItemType() == 101 && entity instanceof TopicBase) {
            TopicBase topicBaseBean = (TopicBase) entity;
            UserInfo createUser = topicBaseBean.getCreateUser();
            headImageView headIv = holder.getView(R.id.headIv_fourm_post_header);
            // The creating user must be non-null, because each post row reads from it.
            headIv.setHeadImagerView(createUser.getAvatarUrl());
            // Official users get their sign badge and group name; everyone else has the badge
            // hidden and the level name shown instead.
            if (createUser.isOfficial()) {
                headIv.setSignImagerView(createUser.getSignUrl());
                holder.setText(R.id.tv_groupName, createUser.getGroupName());
            } else {
                headIv.setSignViewGone(true);
                holder.setText(R.id.tv_groupName, createUser.getLevelName());
            }
            holder.setText(R.id.tv_forum_post_name, createUser.getNickName());
            // If formatting the date throws, the time view is cleared.
            try {
                holder.setText(R.id.tv_forum_post_create_time, DateUtils.formatTimestampString(topicBaseBean.getCreateDate(), context));
            } catch (Exception e) {
                e.getMessage();
                holder.setText(R.id.tv_forum_post_create_time, "");
            }
            //帖子内容
            TextView contentView = holder.getView(R.id.tv_forum_post_content);
            String info;
            // Photo posts show their description and other posts their subject; either must be
            // non-null because replace is called on it below.
            if (topicBaseBean instanceof PhotoTopic) {
                info = ((PhotoTopic)entity).getDescription();
            } else {
                info = topicBaseBean.getSubject();
            }
            // Gathers icons for the digest, hot and newest flags; an empty list means the content
            // is set as plain parsed HTML.
            List<Drawable> drawableList = PostDrawableUtil.getPostDrawables(mContext, topicBaseBean.isDigest(), topicBaseBean.isHotTopic(), topicBaseBean.isNewest());
            // Double spaces become two &nbsp; because Html.fromHtml would otherwise collapse them
            // into one. When digest, hot or newest drawables exist, the parsed plain text is drawn
            // alongside them.
            if (drawableList.size() > 0) {
                //设置 加精/置顶/最新 图片与文字
                TextIconUtil.setTextWithIcons(contentView, Html.fromHtml(info.replace("  ", "&nbsp;&nbsp;")).toString(), context, drawableList);
            } else {
                contentView.setText(Html.fromHtml(info.replace("  ", "&nbsp;&nbsp;")));
            }
            //帖子浏览量
            holder.setText(R.id.tv_forum_post_view_count, topicBaseBean.getTotalViews());
            //帖子回复量
            holder.setText(R.id.tv_forum_post_comment_count, topicBaseBean.getTotalReplies());
            // Rules: if neither isTop nor isAllTop is "1", the flag is hidden. If isAllTop is "1",
            // with or without isTop, the post_top image is shown. If only isTop is "1", the top
            // image is shown. The first test calls equals on both getters, so both must be
            // non-null.
            if (showTopFlag) {
                ImageView topFlagIv = holder.getView(R.id.iv_forum_post_top);
                topFlagIv.setVisibility(View.VISIBLE);
                if (!topicBaseBean.getIsTop().equals("1") && !topicBaseBean.getIsAllTop().equals("1")) {
                    topFlagIv.setVisibility(View.GONE);
                } else {
                    if ("1".equals(topicBaseBean.getIsTop()) && "1".equals(topicBaseBean.getIsAllTop())) {
                        topFlagIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.post_top));
                    } else {
                        if ("1".equals(topicBaseBean.getIsAllTop())) {
                            topFlagIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.post_top));
                        } else {
                            if ("1".equals(topicBaseBean.getIsTop())) {
                                topFlagIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.top));
                            }
                        }
                    }
                }
            }
            LogUtil.e("BaseTopic", (topicBaseBean.getIsAllTop() + topicBaseBean.getIsTop() + topicBaseBean.getForumName()));
            // Topic types "17" and "S" are labelled as snapshots: the localized string when the
            // network is available, the fixed text "Snapshot" when it is not. Every other type
            // shows its forum name. The topic type must be non-null.
            if (showForumNameFlag) {
                RelativeLayout postName = holder.getView(R.id.ll_post_forum_name);
                TextView postNameText = holder.getView(R.id.tv_post_forum_name);
                postName.setVisibility(View.VISIBLE);
                if (topicBaseBean.getTopicType().equals("17") || topicBaseBean.getTopicType().equals("S")) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        postNameText.setText(mContext.getResources().getString(R.string.snapshot));
                    } else {
                        postNameText.setText("Snapshot");
                    }
                } else {
                    postNameText.setText(topicBaseBean.getForumName());
                }
            }
            // Runs after the content text is set because it changes the content's max lines to 2
            // or 3 depending on how many images are shown.
            bindPostImages(holder, topicBaseBean, contentView);
            holder.addOnClickListener(R.id.headIv_fourm_post_header);
            holder.addOnClickListener(R.id.ll_post_forum_name);
            RecyclerView thumbnailRcv = holder.getView(R.id.recyclerView_post_images);
            // Single-element arrays let the anonymous listener keep the press coordinates between
            // events, since captured locals must be effectively final.
            final int downX[] = {0};
            final int downY[] = {0};
            // A tap on the image grid that moves less than 10 pixels on both axes between down and
            // up is forwarded as a click on the whole row. For example, down at (100,50) and up at
            // (106,58) moves 6 and 8 and clicks the row, while up at (115,50) moves 15 and does
            // not. Returning false leaves the event to the grid as well, and each bind replaces
            // the listener.
            thumbnailRcv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:// 按下
                            downX[0] = (int) event.getX();
                            downY[0] = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:// 抬起
                            if (downX.length > 0) {
                                if ((Math.abs(event.getX() - downX[0]) < 10) && (Math.abs(event.getY() - downY[0]) < 10)) {
                                    holder.itemView.performClick();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Collects up to three image paths. A photo post with a positive imgNum takes the non-empty
     * imgPath1 to imgPath3 in order; with imgNum empty or zero it falls back to the thumbnail.
     * Other posts use only the thumbnail. A non-empty imgNum must parse as an integer.
     */
    private void bindPostImages(BaseViewHolder holder, TopicBase topic, TextView contentTx) {
        List<String> imgPathList = new ArrayList<>();
        if (topic instanceof PhotoTopic) {
            PhotoTopic photoTopic = (PhotoTopic) topic;
            int imageNum = TextUtils.isEmpty(photoTopic.getImgNum()) ? 0 : Integer.parseInt(photoTopic.getImgNum());
            if (imageNum > 0) {
                if (!TextUtils.isEmpty(photoTopic.getImgPath1())) {
                    imgPathList.add(photoTopic.getImgPath1());
                }
                if (!TextUtils.isEmpty(photoTopic.getImgPath2())) {
                    imgPathList.add(photoTopic.getImgPath2());
                }
                if (!TextUtils.isEmpty(photoTopic.getImgPath3())) {
                    imgPathList.add(photoTopic.getImgPath3());
                }
            } else {
                if (!TextUtils.isEmpty(photoTopic.getThumbnailPath())) {
                    imgPathList.add(photoTopic.getThumbnailPath());
                }
            }
        } else {
            if (!TextUtils.isEmpty(topic.getThumbnailPath())) {
                imgPathList.add(topic.getThumbnailPath());
            }
        }

        //设置图片
        RecyclerView thumbnailRcv = holder.getView(R.id.recyclerView_post_images);
        ImageView thumbnailIv = holder.getView(R.id.iv_forum_post_img);
        // No images hides both views and allows 2 content lines. One image uses the single
        // ImageView and allows 3 lines. Two or three images use a grid with one column per image
        // and 2 lines. For example, imgNum "3" with only paths 1 and 3 set gives two entries and a
        // two-column grid.
        switch (imgPathList.size()) {
            case 0:
                contentTx.setMaxLines(2);
                thumbnailRcv.setVisibility(View.GONE);
                thumbnailIv.setVisibility(View.GONE);
                break;
            case 1:
                contentTx.setMaxLines(3);
                thumbnailRcv.setVisibility(View.GONE);
                thumbnailIv.setVisibility(View.VISIBLE);
                LoadImageTools.loadImageNoPlaceholder(imgPathList.get(0), thumbnailIv, context);
                break;
            case 2:
            case 3:
                contentTx.setMaxLines(2);
                thumbnailRcv.setVisibility(View.VISIBLE);
                thumbnailIv.setVisibility(View.GONE);
                // On first bind the grid gets a new manager sized to the path count. Later binds
                // reuse it and pass the new count to setSpanCount.
                GridLayoutManager layoutManager = (GridLayoutManager) thumbnailRcv.getLayoutManager();
                if (layoutManager == null) {
                    // Scrolling is disabled in both directions, so the small grid only lays out
                    // its images inside the row.
                    layoutManager = new WrapGridLayoutManager(context, imgPathList.size(), GridLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                } else {
                    layoutManager.setSpanCount(imgPathList.size());
                }
                thumbnailRcv.setLayoutManager(layoutManager);
                // The grid adapter is created and bound once per RecyclerView; later binds of a
                // recycled row replace its data with the new path list.
                BaseQuickAdapter imgAdapter = (PostImgsAdapter) thumbnailRcv.getAdapter();
                if (imgAdapter == null) {
                    PostImgsAdapter postImgsAdapter = new PostImgsAdapter(context, imgPathList);
                    postImgsAdapter.bindToRecyclerView(thumbnailRcv);
                } else {
                    imgAdapter.setNewData(imgPathList);
                }
                break;
        }
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setForumNameVisible(boolean forumNameVisible) {
        showForumNameFlag = forumNameVisible;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setTopVisible(boolean topVisible) {
        showTopFlag = topVisible;
    }

    /**
     * Maps a child view id to a target screen. The avatar opens the author's profile, but only
     * when ClickGuard.isClickAllowed returns true; the forum-name bar opens that forum. Any other
     * id, or a rejected avatar tap, starts nothing.
     */
    public void handleChildClick(int id, TopicBase topicBaseBean) {
        Intent intent = null;
        if (id == R.id.headIv_fourm_post_header) {
            if (ClickGuard.isClickAllowed()) {
                intent = UserInfoNewActivity.createIntent(context, topicBaseBean.getCreateUser().getUserId());
            }
        } else if (id == R.id.ll_post_forum_name) {
            intent = PartDetailActivity.createIntent(context, topicBaseBean.getForumId(), topicBaseBean.getForumName());
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
