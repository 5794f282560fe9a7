/*
 * Wraps one parsed TextParser.Segment as an adapter item. Its view type comes from the segment,
 * and an optional ImageVO and a color can be attached.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.hihonor.community.util.TextParser;

public class HtmlContentItem implements MultiItemEntity {

    public static final int TYPE_P = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_TXT = 0;
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Starts as 0xffffffff and changes only through setColor.
     */
    private int color = 0xffffffff;
    public TextParser.Segment htmlElement;

    public ImageVO imageVOListBean;

    public HtmlContentItem(TextParser.Segment element) {
        htmlElement = element;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setImageVOListBean(ImageVO imageVOListBean) {
        this.imageVOListBean = imageVOListBean;
    }

    /**
     * Delegates to htmlElement, so htmlElement must be non-null. The constructor sets it, but the
     * public field can be reassigned.
     */
    @Override
    public int getItemType() {
        return htmlElement.getType();
    }
}
