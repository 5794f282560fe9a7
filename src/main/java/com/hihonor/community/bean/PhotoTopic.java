/*
 * A photo-album topic that adds up to three preview image paths and an image count to TopicBase.
 * It does not override getItemType, so its adapter item type comes from TopicBase.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.hihonor.community.util.TextFormatter;

public class PhotoTopic extends TopicBase implements MultiItemEntity {
    private String creater_id;
    private String description;
    private String imgNum;
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String portraitUrl;
    private String summary;
    private String totalCount;

    public PhotoTopic() {
    }

    public String getImgNum() {
        return this.imgNum;
    }

    public String getImgPath1() {
        return this.imgPath1;
    }

    public String getImgPath2() {
        return this.imgPath2;
    }

    public String getImgPath3() {
        return this.imgPath3;
    }

    /**
     * Formatted through TextFormatter on each read. The stored description stays raw.
     */
    public String getDescription() {
        return TextFormatter.format(this.description);
    }
}
