/*
 * Brief reference to a topic, holding its id, subject, reply count and author name as strings.
 * createrId has no getter, and no field has a setter.
 */
package com.hihonor.community.bean;

public class TopicSummary {

    private String createrId;
    private String subject;
    private String topicId;
    private String totalReplies;
    private String userName;

    public String getSubject() {
        return this.subject;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getTotalReplies() {
        return this.totalReplies;
    }

    public String getUserName() {
        return this.userName;
    }
}
