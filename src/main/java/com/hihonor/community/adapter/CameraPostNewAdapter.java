/*
 * Binds a card for each new camera post: the author row, vote count, like state, and the first
 * image sized to a fixed width with its height scaled to the image's aspect ratio. The fragment
 * constructor takes the width from the caller and uses the main text color for names. The Context
 * constructor computes the width from the screen and uses the my_snapshots color. Any exception
 * during binding is caught and logged, which can leave a row partly bound. When a row is recycled,
 * its Glide request is cleared.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ImageInfo;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.modulebase.net.GlideRequestManager;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LogUtil;
import unnamed.LoadImageTools;

public class CameraPostNewAdapter extends BaseQuickAdapter<TopicBase, BaseViewHolder> {

    private Context context;
    /**
     * Null when the adapter is built from a plain Context; convert uses this to pick the name
     * color.
     */
    private Fragment fragment;
    /**
     * Target image width in pixels for every card; each image height is derived from it.
     */
    private float imageWidth;

    public CameraPostNewAdapter(Fragment fragment, List<TopicBase> data, float imageWidth) {
        super(R.layout.itemview_camerapost_new, data);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.imageWidth = imageWidth;
    }

    public CameraPostNewAdapter(Context context, List<TopicBase> data) {
        super(R.layout.itemview_camerapost_new, data);
        this.context = context;
        // The screen width minus 72, split across two columns; for example, 1080 gives (1080 − 72)
        // / 2 = 504.
        imageWidth = (DisplayUtils.getScreenWidth(context) - 72) / 2.0F;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicBase item) {
        try {
            GlideRequestManager BaseActivity = LoadImageTools.getRequestManager(context.getApplicationContext());
            helper.getView(R.id.ll_userinfo).setVisibility(View.VISIBLE);
            headImageView headIv = helper.getView(R.id.avatar);
            headIv.setHeadImagerView(item.getCreateUser().getAvatarUrl());
            if (item.getCreateUser().getSignFlag() != null && item.getCreateUser().getSignFlag().equals("Y")) {
                headIv.setSignViewGone(false);
                headIv.setSignImagerView(item.getCreateUser().getSignUrl());
            } else {
                headIv.setSignViewGone(true);
            }
            helper.setText(R.id.name, item.getCreateUser().getNickName());
            // A null vote total is shown as "0".
            helper.setText(R.id.liked_num, item.getTotalVotes() != null ? item.getTotalVotes() : "0");

            TextView nameView = helper.getView(R.id.name);
            if (fragment == null) {
                nameView.setTextColor(context.getResources().getColor(R.color.my_snapshots));
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.mainTextColor));
            }
            ImageView like = helper.getView(R.id.like);
            // The vote flag must parse as an integer; otherwise the exception ends the bind and is
            // caught below.
            if (Integer.parseInt(item.getIsVote()) > 0) {
                like.setSelected(true);
            } else {
                like.setSelected(false);
            }
            helper.addOnClickListener(R.id.like);
            helper.addOnClickListener(R.id.avatar);
            ImageView imageView = helper.getView(R.id.image);
            List<ImageInfo> imageInfoList = item.getImageList();
            // With no image list the bind stops here, after the user info and like state are set
            // but before the image is sized or loaded.
            if (imageInfoList == null) {
                return;
            }
            // Width and height must parse as integers and both be positive for resizing; otherwise
            // the layout params keep their earlier size. Example: a 1080 × 1440 image at width 504
            // gets a height of 504 × 1440 / 1080 = 672, using integer arithmetic.
            if (imageInfoList != null && imageInfoList.size() > 0 && Integer.parseInt(imageInfoList.get(0).getWidth()) > 0 && Integer.parseInt(imageInfoList.get(0).getHeight()) > 0) {
                ImageInfo imageInfo = imageInfoList.get(0);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) imageWidth;
                int imageOriginWidth = Integer.parseInt(imageInfo.getWidth());
                if (imageOriginWidth != 0) {
                    int imageOriginHeight = Integer.parseInt(imageInfo.getHeight());
                    layoutParams.height = (int) (imageWidth) * imageOriginHeight / imageOriginWidth;
                }
            }
            if (imageInfoList.size() > 0) {
                LoadImageTools.buildRequest(BaseActivity, imageInfoList.get(0).getImagePath(),
                        Priority.HIGH, false)
                        .placeholder(R.drawable.place_holder_default)
                        .error(R.mipmap.app_logo)
                        .into(imageView);
            } else {
                // An empty list clears any request and sizes the placeholder to a 1080:577 ratio;
                // for example, width 504 gives 504 / 1080 × 577 ≈ 269.27, truncated to 269.
                BaseActivity.clear(imageView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) imageWidth;
                layoutParams.height = (int) (imageWidth / 1080 * 577);
                BaseActivity.load(R.drawable.place_holder_default)
                        .into(imageView);
            }
        } catch (Exception e) {
            // Only the exception message is logged, under the base adapter's TAG.
            LogUtil.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.image);
        if (imageView != null) {
            Glide.with(context).clear(imageView);
        }
    }
}
