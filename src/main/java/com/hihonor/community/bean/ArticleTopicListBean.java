/*
 * Response that holds a list of topics, a list of topic cards and a total count, on top of the
 * shared BaseResponse fields.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.BaseResponse;

public class ArticleTopicListBean extends BaseResponse {
    /**
     * Kept as a string, so callers parse it if they need a number.
     */
    private String totalTopics;
    private List<TopicBase> topics;
    private List<TopicCard> articles;

    public List<TopicCard> getArticles() {
        return articles;
    }

    public List<TopicBase> getTopics() {
        return topics;
    }

    public String getTotalTopics() {
        return totalTopics;
    }
}
