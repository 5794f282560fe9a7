/*
 * Holds one topic's summary with its creator and a list of posts; only some fields have getters.
 */
package com.hihonor.community.bean;

import java.util.List;

import com.hihonor.community.util.TextFormatter;
import unnamed.UserInfo;

public class MyTopicBean {
    private String content;
    private String createDate;
    private UserInfo createUser;
    private String forumId;
    private String forumName;
    /**
     * May be null; there is no empty-list fallback here.
     */
    private List<PostBean> myPosts;
    private String postId;
    private String topicCreateDate;
    private String topicId;
    private String topicReplies;
    private String topicSubject;
    private String topicViews;

    public UserInfo getCreateUser() {
        return createUser;
    }

    public List<PostBean> getMyPosts() {
        return myPosts;
    }

    public String getTopicCreateDate() {
        return topicCreateDate;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicReplies() {
        return topicReplies;
    }

    /**
     * Only the subject passes through TextFormatter.format; replies, dates and ids are returned as
     * stored.
     */
    public String getTopicSubject() {
        return TextFormatter.format(topicSubject);
    }
}
