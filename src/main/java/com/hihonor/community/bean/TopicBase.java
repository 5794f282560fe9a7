/*
 * Common fields of a topic in a feed list, shared by ImageTopic and PhotoTopic. The getters
 * replace nulls with defaults, run display text through TextFormatter, and turn "1" flags into
 * booleans. getItemType picks the adapter layout from videoPath alone.
 */
package com.hihonor.community.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.hihonor.community.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserInfo;

/**
 * 多种主题类型，基类
 */
public class TopicBase implements MultiItemEntity {
    private String checkStatus;
    private String createDate;
    private UserInfo createUser;
    private String forumId;
    private String forumName;
    private Boolean ifLocked;
    private List<ImageInfo> imageList;
    private String isAllTop;
    private String isDigest;
    private String isHotTopic;
    private String isNewest;
    private String isTop;
    private String isVote;
    private String levelDisplayName;
    private String model;
    private List<PostBean> myPosts;
    private String subject;
    private String thumbnailPath;
    private String topicId;
    private String topicSummary;
    private String topicType;
    private String totalReplies;
    private String totalViews;
    private String totalVotes;
    private String videoPath;

    public TopicBase() {
    }

    public String getCreateDate() {
        // A null createDate is replaced by a fixed digit string, so callers always get a value.
        String d = this.createDate == null ? "1590388173000" : this.createDate;
        return d;
    }

    /**
     * A null createUser yields a new empty UserInfo on each call, so changes made to it are not
     * kept in this topic.
     */
    public UserInfo getCreateUser() {
        return this.createUser == null ? new UserInfo() : this.createUser;
    }

    public String getForumId() {
        return this.forumId;
    }

    public String getForumName() {
        return TextFormatter.format(this.forumName);
    }

    /**
     * A null list yields a new empty ArrayList each time, so adding to it does not store images
     * here.
     */
    public List<ImageInfo> getImageList() {
        return this.imageList == null ? new ArrayList<>() : this.imageList;
    }

    public String getIsAllTop() {
        return this.isAllTop;
    }

    public String getIsTop() {
        return this.isTop;
    }

    @Override
    public int getItemType() {
        if (this.videoPath == null) {
            return 101;
        }
        if (!"".equals(this.videoPath) && this.videoPath.contains("http")) {
            return 8;
        }
        return 101;
    }

    public String getIsVote() {
        return this.isVote;
    }

    /**
     * Null reads as "PC".
     */
    public String getModel() {
        String s = this.model == null ? "PC" : this.model;
        return s;
    }

    /**
     * Null gives "" without calling TextFormatter. ImageTopic overrides this to return its title
     * instead.
     */
    public String getSubject() {
        if (this.subject == null) {
            return "";
        }
        return TextFormatter.format(this.subject);
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getTopicSummary() {
        return TextFormatter.format(this.topicSummary);
    }

    public String getTopicType() {
        String s = this.topicType == null ? "" : this.topicType;
        return s;
    }

    public String getTotalReplies() {
        return this.totalReplies;
    }

    public String getTotalViews() {
        return this.totalViews;
    }

    public String getTotalVotes() {
        return this.totalVotes;
    }

    public String getVideoPath() {
        return this.videoPath == null ? "" : this.videoPath;
    }

    /**
     * Only the exact string "1" is true, so "01" or " 1" are false. isHotTopic and isNewest use
     * the same test, unlike TopicDetail, which parses the number.
     */
    public boolean isDigest() {
        if (TextUtils.isEmpty(this.isDigest)) {
            return false;
        }
        return this.isDigest.equals("1");
    }

    public boolean isHotTopic() {
        if (TextUtils.isEmpty(this.isHotTopic)) {
            return false;
        }
        return this.isHotTopic.equals("1");

    }

    public boolean isNewest() {
        if (TextUtils.isEmpty(this.isNewest)) {
            return false;
        }
        return this.isNewest.equals("1");
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public void setTotalReplies(String totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }
}
