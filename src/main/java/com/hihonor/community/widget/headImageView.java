/*
 * Avatar with a small sign badge placed on the rim of the head image. The constructor inflates
 * both image views, then applies head and sign sizes from styled attributes, defaulting to 30dp
 * and 9.5dp. setSignSize positions the badge through getXCoordinate, which reads the stored head
 * size, so the head size must be set before the sign size. Image loading for both views is
 * delegated to LoadImageTools.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hihonor.community.R;

import unnamed.DisplayUtils;
import unnamed.LoadImageTools;
import unnamed.StyleableAttrs;

public class headImageView extends FrameLayout {
    private float headHeight;

    private float headWidth;

    private float signHeight;

    private float signWidth;

    private Context context;

    private ImageView headView;

    private ImageView signView;

    public headImageView(Context context) {
        this(context, null);
    }

    public headImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     */
    public headImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HEAD_IMAGE_VIEW);
        initView(context);
        // Attribute index 3 gives the head width and index 2 its height; below, indexes 1 and 0
        // give the sign width and height.
        setHeadSize(
                typedArray.getDimension(3, DisplayUtils.dp2px(context, 30.0f)),
                typedArray.getDimension(2, DisplayUtils.dp2px(context, 30.0f)));
        setSignSize(
                typedArray.getDimension(1, DisplayUtils.dp2px(context, 9.50f)),
                typedArray.getDimension(0, DisplayUtils.dp2px(context, 9.50f)));
        typedArray.recycle();
    }

    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.head_imageview, this);
        headView = view.findViewById(R.id.iv_headView);
        signView = view.findViewById(R.id.iv_sign);
    }

    class Coordinate {
        private int x;

        private int y;
    }

    /**
     * Finds the point on the head's ellipse at 45 degrees: with r = h/w, t reduces to h²/2, so x =
     * w·√2/4 and y = h·√2/4 from the centre. Subtracting x (or y) and half the sign size from half
     * the head size gives the gap between the head's right or bottom edge and a sign centred on
     * that point. Example: a 100×100 head and a 20 px sign give x = 35 and offsets of 50 − 35 − 10
     * = 5.
     */
    private Coordinate getXCoordinate() {
        Coordinate coordinate = null;
        float flatRate = headHeight / headWidth;
        float s = headWidth * headHeight / (float) 4.0;
        double t = (float) Math.pow(headWidth / (float) 2.0, 2) * (float) Math.pow(flatRate, 2)
                + (float) Math.pow(headHeight / (float) 2.0, 2);
        int x = (int) (s / Math.sqrt(t));
        int y = (int) (s * flatRate / Math.sqrt(t));

        coordinate = new Coordinate();
        coordinate.x = (int) (headWidth / (float) 2.0 - x - signWidth / (float) 2.0);
        coordinate.y = (int) (headHeight / (float) 2.0 - y - signHeight / (float) 2.0);
        return coordinate;
    }

    /**
     * set headView size
     */
    public void setHeadSize(float width, float height) {
        headWidth = width;
        headHeight = height;
        // Sizes are stored even when the view is absent, so getXCoordinate still sees them.
        if (headView != null) {
            ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            headView.setLayoutParams(layoutParams);
        }
    }

    /**
     * set signView size
     */
    public void setSignSize(float width, float height) {
        signWidth = width;
        signHeight = height;
        if (signView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) signView.getLayoutParams();
            // The horizontal offset becomes the end margin and the vertical offset the bottom
            // margin.
            int margin = getXCoordinate().x;
            int bottom = getXCoordinate().y;
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            layoutParams.setMarginEnd(margin);
            layoutParams.bottomMargin = bottom;
            signView.setLayoutParams(layoutParams);
        }
    }

    public ImageView getHeadView() {
        return headView;
    }

    public ImageView getSign() {
        return signView;
    }

    public void setHeadImagerView(String path) {
        LoadImageTools.loadImageWithPlaceholderAndTransform(path, headView, context, R.drawable.header_default);
    }

    public void setSignImagerView(String path) {
        // The sign is made visible before loading, undoing any earlier setSignViewGone(true).
        setSignViewGone(false);
        LoadImageTools.loadImageFit(path, signView, context);
    }

    /**
     * setSignViewGone
     */
    public void setSignViewGone(boolean flag) {
        if (flag) {
            signView.setVisibility(View.GONE);
        } else {
            signView.setVisibility(View.VISIBLE);
        }
    }
}
