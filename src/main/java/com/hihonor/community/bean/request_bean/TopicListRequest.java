/*
 * Request object for a paged topic list filtered by query type, topic type and user, plus the
 * message types used for message lists. Every field is a string set through its own setter, and
 * none is read back here.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class TopicListRequest extends LocaleConfig{
    private String loginUserId;
    private String pageIndex;
    private String pageSize;
    private String queryType;
    private String topicType;
    private String userId;
    /** Comma-separated message types, for the lists of messages to the user. */
    private String msgTypes;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Pass the types already joined, for example types a and b as "a,b"; this setter does no
     * joining.
     */
    public void setMsgTypes(String msgTypes) {
        this.msgTypes = msgTypes;
    }
}
