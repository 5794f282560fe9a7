/*
 * Binds popular camera-post cards (view type 101) in a multi-type list. Each card shows the avatar
 * with an optional sign badge and a styled line of nickname, device icon and model name. It also
 * shows the first image or a placeholder, the view and vote counts, and a like icon that is
 * selected when the user has voted. The share, avatar and like views are registered as child click
 * targets, so the host's child-click listener handles those actions.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.R;
import com.hihonor.community.bean.ImageInfo;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.net.GlideRequestManager;
import com.hihonor.community.util.SpannableUtil;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LoadImageTools;

public class CameraPostHotAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The fragment's context at construction; used for colors and to get the Glide request
     * manager.
     */
    private Context context;

    public CameraPostHotAdapter(Fragment fragment, List<MultiItemEntity> data) {
        super(data);
        this.context = fragment.getContext();
        DisplayUtils.getScreenWidth(context);
        DisplayUtils.dpToPx(context, 32.0F);
        addItemType(101, R.layout.itemview_camerapost_hot);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Filters on the holder's view type and then on TopicBase, so other item types render
        // nothing here.
        if (helper.getItemViewType() == 101) {
            if (item instanceof TopicBase) {
                TopicBase topicBaseBean = (TopicBase) item;
                bindHotItem(helper, topicBaseBean);
            }
        }
    }

    private void bindHotItem(BaseViewHolder helper, TopicBase topicBaseBean) {
        GlideRequestManager glideRequestManager = LoadImageTools.getRequestManager(context);
        headImageView headIv = helper.getView(R.id.avatar);
        headIv.setHeadImagerView(topicBaseBean.getCreateUser().getAvatarUrl());
        if (topicBaseBean.getCreateUser().getSignFlag() != null && topicBaseBean.getCreateUser().getSignFlag().equals("Y")) {
            headIv.setSignViewGone(false);
            headIv.setSignImagerView(topicBaseBean.getCreateUser().getSignUrl());
        } else {
            headIv.setSignViewGone(true);
        }
        // The model text defaults to "PC" when the post has no model. The icon below uses the same
        // null-or-empty test, so a model name always comes with the phone icon and "PC" with the
        // pc icon.
        String model = "PC";
        if (topicBaseBean.getModel() != null && !topicBaseBean.getModel().isEmpty()) {
            model = topicBaseBean.getModel();
        }
        // Sections are appended in order: the nickname, three spaces in light text color, a text
        // section carrying the device drawable, then the model name in light text color.
        SpannableUtil.SpannableBuilder builder = SpannableUtil.from(topicBaseBean.getCreateUser().getNickName());
        builder.setText("   ");
        builder.setForegroundColor(context.getResources().getColor(R.color.lightTextColor));
        builder.setContext(mContext);
        Drawable drawable;
        if (topicBaseBean.getModel() != null && !topicBaseBean.getModel().isEmpty()) {
            drawable = (mContext.getResources().getDrawable(R.drawable.phone));
        } else {
            drawable = (mContext.getResources().getDrawable(R.drawable.pc));
        }
        if (drawable != null) {
            // The bounds are set to the intrinsic size because a drawable with empty bounds draws
            // nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setText("图片");
            builder.setDrawable(drawable);
        }
        builder.setText(model);
        builder.setForegroundColor(context.getResources().getColor(R.color.lightTextColor));
        helper.setText(R.id.name, builder.build());
        ImageView imageView = helper.getView(R.id.image);
        List<ImageInfo> imageInfoList = topicBaseBean.getImageList();
        // The image list must be non-null. The first image loads at high priority with the default
        // placeholder.
        if (imageInfoList.size() > 0) {
            LoadImageTools.buildRequest(glideRequestManager, imageInfoList.get(0).getImagePath(),
                    Priority.HIGH, false)
                    .placeholder(R.drawable.place_holder_default)
                    .into(imageView);
        } else {
            // Clearing first cancels any earlier request on this recycled view, so it cannot
            // overwrite the placeholder when it finishes late.
            glideRequestManager.clear(imageView);
            glideRequestManager.load(R.drawable.place_holder_default).into(imageView);
        }
        helper.setText(R.id.views, topicBaseBean.getTotalViews());
        helper.setText(R.id.likes, topicBaseBean.getTotalVotes());
        helper.addOnClickListener(R.id.ll_cameraPostHot_share);
        helper.addOnClickListener(R.id.avatar);
        ImageView likes = helper.getView(R.id.iv_likes);
        // The vote flag must parse as an integer; any value above zero marks the card as liked.
        if (Integer.parseInt(topicBaseBean.getIsVote()) > 0) {
            likes.setSelected(true);
        } else {
            likes.setSelected(false);
        }
        helper.addOnClickListener(R.id.iv_likes);
    }

}
