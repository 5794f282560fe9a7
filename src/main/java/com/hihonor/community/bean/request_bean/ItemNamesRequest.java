/*
 * Request object filled once at construction with a login user, a topic and a list of item names.
 * It has no setters, so the fields cannot be reassigned afterwards.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import unnamed.LocaleConfig;

public class ItemNamesRequest extends LocaleConfig {
    private String loginUserId;
    private String topicId;
    private List<String> itemNames;

    public ItemNamesRequest(String loginUserId,String topicId,List<String> itemNames) {
        this.loginUserId = loginUserId;
        this.topicId = topicId;
        this.itemNames = itemNames;
    }
}
