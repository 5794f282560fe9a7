/*
 * One chat message as shown in a two-sided conversation list. getItemType picks the layout from
 * the showLeft flag, and the image size getters turn stored text into ints with fixed fallbacks.
 * The message text passes through TextFormatter on every read and is never stored in formatted
 * form.
 */
package com.hihonor.community.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.hihonor.community.util.TextFormatter;

public class ChatMessage implements MultiItemEntity {
    public static final int ITEM_TYPE_MIME = 1;
    public static final int ITEM_TYPE_OTHER = 2;

    private String createTime;
    private String groupUrl;
    private String headImg;
    private String imgHeight;
    private String imgUrl;
    private String imgWidth;
    private String isImg;
    private String message;
    private String nickName;
    private String roleTag;
    private String showLeft;
    private String tagType;
    private String thumbnailPath;
    private String zipImgHeight;
    private String zipImgWidth;

    public ChatMessage() {
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getIsImg() {
        return this.isImg;
    }

    /**
     * Formats the raw message on each call, so the field always keeps the text exactly as
     * received.
     */
    public String getMessage() {
        return TextFormatter.format(this.message);
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    /**
     * A null field or the literal text "null" falls back to 270, so a stored "300" gives 300 and a
     * missing value gives 270. Any other value must be a decimal integer for parseInt to succeed.
     */
    public int getZipImgHeight() {
        String str = this.zipImgHeight;
        if (str == null || str.equals("null")) {
            str = "270";
        }
        return Integer.parseInt(str);
    }

    /**
     * A showLeft of "1" gives 2 (ITEM_TYPE_OTHER). Null, empty, "0" or any other value gives 1
     * (ITEM_TYPE_MIME).
     */
    @Override
    public int getItemType() {
        return isShowLeft() ? 2 : 1;
    }

    /**
     * Same rule as getZipImgHeight, with a fallback of 540.
     */
    public int getZipImgWidth() {
        String str = this.zipImgWidth;
        if (str == null || str.equals("null")) {
            str = "540";
        }
        return Integer.parseInt(str);
    }

    /**
     * Any isImg value other than "0" counts as an image, so "1" is true. The field must be set
     * before this is called.
     */
    public boolean isImg() {
        return !this.isImg.equals("0");
    }

    public boolean isShowLeft() {
        if (TextUtils.isEmpty(this.showLeft)) {
            return false;
        }
        return this.showLeft.equals("1");
    }
}
