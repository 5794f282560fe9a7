/*
 * One block of a topic's body, such as text, image, video or a line break. Its int type is also
 * its adapter view type. Blocks are built through the two constructors or createLineBreak, and
 * setType can change the type later.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicContentItem implements MultiItemEntity {

    public static final int TYPE_UNKOWN = -1;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;
    /**
     * Used by createLineBreak, whose value is the literal "<br>".
     */
    public static final int TYPE_BR = 4;
    public static final int TYPE_HINE = 5;

    private ImageInfo imageBean;
    private String linkHref;

    private int type;
    private String value;

    public TopicContentItem(String value, String linkHref) {
        // This constructor always yields TYPE_IMG and stores the value and link as given; use
        // the int constructor for other types.
        this.type = TYPE_IMG;
        this.value = value;
        this.linkHref = linkHref;
    }

    /**
     * Null until setImageBean is called, because neither constructor sets it.
     */
    public ImageInfo getImageBean() {
        return this.imageBean;
    }

    public String getLinkHref() {
        return this.linkHref;
    }

    public static TopicContentItem createLineBreak() {
        return new TopicContentItem(TYPE_BR, "<br>");
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setImageBean(ImageInfo imageInfo) {
        this.imageBean = imageInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the current type, so setType also changes the layout chosen for this block.
     */
    @Override
    public int getItemType() {
        return this.type;
    }

    /**
     * This overload is chosen when the first argument is an int, as in new
     * TopicContentItem(TYPE_TEXT, "hi"). linkHref stays null here.
     */
    public TopicContentItem(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return "TopicDetailContent{type=" + this.type + ", value='" + this.value + '\'' + ", linkHref='" + this.linkHref + '\'' + ", imageBean=" + this.imageBean + '}';
    }
}
