/*
 * Full detail of one topic. Counts and flags are kept as the strings received, and the getters
 * parse them on each read. Counts fall back to 0 and boolean flags to false when the text is null
 * or not an integer, so callers never handle a parse error. The setters store strings in the same
 * form, so a value set here is read back through the same parsing.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.TopicAuthor;

public class TopicDetail {
    /**
     * Returned as is by getBallotInfo. Nothing here fills in a default, so it can be null.
     */
    private BallotBean ballotInfo;
    private String categoryId;
    private String categoryName;
    private String checkStatus;
    private String classifyType;
    private String createTime;
    private TopicAuthor createUser;
    private String editTime;
    private String forumId;
    private String forumName;
    private String hasHideText;
    private List<ImageInfo> imageList;
    private String isAdmin;
    private String isAllTop;
    private String isCollected;
    private String isDigest;
    private String isHotTopic;
    private String isModerator;
    private String isNewest;
    private String isSuperman;
    private String isTopicCreater;
    private String isVote;
    private String lastReplyTime;
    private String lastReplyUserName;
    private String mobileStyle;
    private String plainText;
    private String subForumId;
    private String subForumName;
    private String topicId;
    private String topicStatus;
    private String topicSubject;
    private String topicText;
    private String topicType;
    private String topicUrl;
    private String topType;
    private String totalReplies;
    private String totalViews;
    private String totalVotes;

    public TopicDetail() {
    }

    public BallotBean getBallotInfo() {
        return this.ballotInfo;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    /**
     * Returned raw. Unlike TopicBase.getCreateDate, there is no fallback for null.
     */
    public String getCreateTime() {
        return this.createTime;
    }

    public TopicAuthor getCreateUser() {
        return this.createUser;
    }

    public String getEditTime() {
        return this.editTime;
    }

    public String getForumId() {
        return this.forumId;
    }

    /**
     * Returned as stored, so it may be null, unlike TopicBase.getImageList, which substitutes an
     * empty list.
     */
    public List<ImageInfo> getImageList() {
        return this.imageList;
    }

    public String getIsTopicCreater() {
        return this.isTopicCreater;
    }

    public String getIsVote() {
        return this.isVote;
    }

    public String getMobileStyle() {
        return this.mobileStyle;
    }

    public String getPlainText() {
        return this.plainText;
    }

    public String getSubForumId() {
        return this.subForumId;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getTopicSubject() {
        return this.topicSubject;
    }

    public String getTopicText() {
        return this.topicText;
    }

    /**
     * Unlike TopicBase.getTopicType, a null value is returned as null.
     */
    public String getTopicType() {
        return this.topicType;
    }

    public String getTopicUrl() {
        return this.topicUrl;
    }

    /**
     * Parses on each call, so "12" gives 12. Null, "" or "1.5" make parseInt throw, and the catch
     * returns 0. getTotalViews and getTotalVotes follow the same rule.
     */
    public int getTotalReplies() {
        try {
            return Integer.parseInt(this.totalReplies);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getTotalViews() {
        try {
            return Integer.parseInt(this.totalViews);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getTotalVotes() {
        try {
            return Integer.parseInt(this.totalVotes);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A flag is true only when the text parses to exactly 1, so "1" and "01" are true while "2",
     * null and "yes" are false. isAllTop and the other is* methods use this test, except
     * isTopicClosed and isTop.
     */
    public boolean isAllTop() {
        try {
            return Integer.parseInt(this.isAllTop) == 1 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDigest() {
        try {
            return Integer.parseInt(this.isDigest) == 1 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isHotTopic() {
        try {
            return Integer.parseInt(this.isHotTopic) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isModerator() {
        try {
            return Integer.parseInt(this.isModerator) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isNewest() {
        try {
            return Integer.parseInt(this.isNewest) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSuperman() {
        try {
            return Integer.parseInt(this.isSuperman) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Closed means topicStatus parses to 2, as after setTopicStatus("2"). Any other number or
     * unparsable text gives false.
     */
    public boolean isTopicClosed() {
        try {
            return Integer.parseInt(this.topicStatus) == 2;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isTopicCreater() {
        try {
            return Integer.parseInt(this.isTopicCreater) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isVote() {
        try {
            return Integer.parseInt(this.isVote) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the raw string, which isAllTop parses on the next read. Passing "true" reads back as
     * false.
     */
    public void setIsAllTop(String isAllTop) {
        this.isAllTop = isAllTop;
    }

    public void setIsDigest(String isDigest) {
        this.isDigest = isDigest;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public void setTopicStatus(String topicStatus) {
        this.topicStatus = topicStatus;
    }

    /**
     * After setTotalReplies("13"), getTotalReplies() gives 13. setTotalVotes likewise feeds
     * getTotalVotes.
     */
    public void setTotalReplies(String totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    /**
     * True when the viewer administers the whole forum (same parse-to-1 rule as isAllTop).
     */
    public boolean isAdmin() {
        try {
            return Integer.parseInt(this.isAdmin) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Pinned to the top of its section: topType "2" (not pinned is "1").
     */
    public boolean isTop() {
        return "2".equals(this.topType);
    }

    /**
     * Stores the raw string that isTop compares with "2".
     */
    public void setTopType(String topType) {
        this.topType = topType;
    }

    /**
     * The answer of the topic-detail call is the topic itself.
     */
    public TopicDetail getData() {
        return this;
    }
}
