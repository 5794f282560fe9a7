/*
 * Request object for one page of items under a topic, built with the user, topic, item name and
 * page index, each of which can be read back.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class ItemPageRequest extends LocaleConfig{
    /**
     * Neither the constructor nor any setter assigns pageSize, so it stays null in this class.
     */
    private String pageSize;
    private String loginUserId;
    private String topicId;
    private String itemName;
    private String pageIndex;

    public ItemPageRequest(String loginUserId, String topicId, String itemName, String pageIndex) {
        this.loginUserId = loginUserId;
        this.topicId = topicId;
        this.itemName = itemName;
        this.pageIndex = pageIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getTopicId() {
        return topicId;
    }
}
