/*
 * A topic card holding a title, image, browse count and author name, placed in a multi-type
 * adapter as view type 5.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicCard implements MultiItemEntity {

    private String browseNum;
    private String imgUrl;
    private String title;
    private String topicId;
    private String userId;
    private String userName;

    public TopicCard() {
    }

    public String getBrowseNum() {
        return this.browseNum;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Fixed at 5 for every card, so no field affects the layout.
     */
    @Override
    public int getItemType() {
        return 5;
    }
}
