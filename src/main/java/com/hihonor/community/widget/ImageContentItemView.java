/*
 * Shows one image from a post's content in an ImageView that is already a child of this layout,
 * and sizes the load from the image's own dimensions. On tap it either routes the item's link or
 * opens a full-screen preview of every image in the post. setData or setDataWithImages stores the
 * item and calls showImage, and onClick later reads that same stored item together with the URL
 * list. The preview therefore opens only after setDataWithImages has supplied the list. The load
 * size comes from the parsed width and height when both are positive, and otherwise from the
 * ImageView's measured size.
 */
package com.hihonor.community.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.hihonor.community.R;
import com.hihonor.community.bean.ImageInfo;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.util.UrlRouter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LoadImageTools;
import unnamed.PickerLanguageFactory;

public class ImageContentItemView extends LinearLayout implements View.OnClickListener {
    /**
     * The item last passed to setData or setDataWithImages; onClick reads its link and its value
     * from here.
     */
    private TopicContentItem contentItem;

    /**
     * Every image URL in the post, in display order; set only by setDataWithImages and used both
     * to build the preview list and to find the tapped image's index.
     */
    private List<String> imageUrls;

    private Context context;


    public ImageContentItemView(Context context) {
        super(context);
        this.context = context;
    }

    public ImageContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(TopicContentItem item) {
        contentItem = item;
        showImage(item);
    }

    /**
     * Stores the URL list before showImage so a later click can open the preview; the reference is
     * kept as passed.
     */
    public void setDataWithImages(TopicContentItem item, ArrayList imageUrls) {
        this.imageUrls = imageUrls;
        contentItem = item;
        showImage(item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void showImage(TopicContentItem item) {
        // The ImageView is looked up among children already added to this layout, so nothing
        // happens if the layout has not been inflated into this view yet.
        ImageView imageView = (ImageView) findViewById(R.id.post_detail_image_content);
        if (imageView == null) {
            return;
        }
        imageView.setOnClickListener(this);
        String url = item.getValue();
        ImageInfo imageBean = item.getImageBean();
        if (imageBean != null) {
            int width = DisplayUtils.getScreenWidth(context);
            int picWidth = 0;
            int picHeight = 0;
            try {
                picWidth = (int) Float.parseFloat(imageBean.getWidth());
                picHeight = (int) Float.parseFloat(imageBean.getHeight());
            } catch (Exception e) {
                // unparsable size: fall back to the view's measured size
            }

            if (picWidth > 0 && picHeight > 0) {
                // Images wider than 540 are fitted to the screen width with the height scaled to
                // match, so a 1080 by 720 image on a 720-wide screen loads at 720 by 480; narrower
                // images load at their own size.
                if (picWidth > 540) {
                    // scale to the screen width, keeping the aspect ratio
                    int veright = width * picHeight / picWidth;
                    // The thumbnail path is preferred, and the full image path is used when the
                    // thumbnail is empty.
                    String thumbnail = TextUtils.isEmpty(imageBean.getThumbnailPath()) ? imageBean.getImagePath() : imageBean.getThumbnailPath();
                    loadImage(thumbnail, imageView, width, veright);
                } else {
                    String thumbnail = TextUtils.isEmpty(imageBean.getThumbnailPath()) ? imageBean.getImagePath() : imageBean.getThumbnailPath();
                    loadImage(thumbnail, imageView, picWidth, picHeight);
                }
            } else {
                String thumbnail = TextUtils.isEmpty(imageBean.getThumbnailPath()) ? imageBean.getImagePath() : imageBean.getThumbnailPath();
                // With no usable size the load uses whatever the ImageView has measured so far.
                loadImage(thumbnail, imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            }
        } else {
            // Without image metadata the raw item value is used as the URL.
            loadImage(url, imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        }

    }

    @Override
    public void onClick(View view) {
        // A link on the item takes priority: the URL router handles it and no preview opens.
        if (!TextUtils.isEmpty(contentItem.getLinkHref())) {
            UrlRouter.handleUrlClick(context, contentItem.getLinkHref());
            return;
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            List<LocalMedia> selectList = new ArrayList<>(imageUrls.size());
            for (int i = 0; i < imageUrls.size(); i++) {
                String path = imageUrls.get(i);
                // The MIME type comes from the text after the last dot: jpg or jpeg give
                // image/jpeg, png gives image/png, and any extension containing gif or GIF gives
                // image/gif; anything else, or a path with no dot, gets an empty type.
                int dotIndex = path.lastIndexOf(".");
                String mType = "";
                if (dotIndex != -1) {
                    String extension = path.substring(dotIndex + 1);
                    if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                        mType = "image/jpeg";
                    } else if (extension.equalsIgnoreCase("png")) {
                        mType = "image/png";
                    } else if (extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("GIF") || extension.contains("gif") || extension.contains("GIF")) {
                        mType = "image/gif";
                        // A gif extension longer than three characters carries extra text, so the
                        // path is cut at the first question mark; for example "a.gif?w=100"
                        // becomes "a.gif".
                        if (extension.contains("gif") && extension.length() > 3) {
                            path = path.split("\\?")[0];
                        } else if (extension.contains("GIF") && extension.length() > 3) {
                            path = path.split("\\?")[0];
                        }
                    } else {
                        mType = "";
                    }

                }

                // Each path goes through LoadImageTools.resolveUrl before being wrapped in a
                // LocalMedia with its MIME type.
                path = LoadImageTools.resolveUrl(path);
                selectList.add(new LocalMedia(path, 10, 1, mType));
            }

            // The context is cast to Activity, so this view must be hosted in an Activity for the
            // preview to open.
            f0 mPreViewBuilder = g0.a((Activity) context).l(R.style.picture_default_style);

            mPreViewBuilder.j(true);
            mPreViewBuilder.o(PickerLanguageFactory.create());
            // The start position is the index of this item's value in the URL list; indexOf gives
            // -1 when the value is not in the list.
            mPreViewBuilder.s(imageUrls.indexOf(contentItem.getValue()), selectList);
        }
    }

    /**
     * Loads at high priority at the given override size and shows the app logo drawable on error.
     */
    private void loadImage(String url, ImageView imageView, int width, int height) {
        LoadImageTools.buildRequest(LoadImageTools.getRequestManager(context), url, Priority.HIGH, Boolean.FALSE)
                .override(width, height).error(R.mipmap.app_logo).into(imageView);
    }
}
