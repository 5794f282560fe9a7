/*
 * Request object for publishing a topic with its title, text, type, forum, sub-forum, mentions and
 * an optional ballot. The constructor sets the user, type, title and text and records the device
 * style. The other fields are filled by setters or keep their defaults. isApp starts as "1" and
 * isDraft as "0", and no setter here changes either of them.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import com.hihonor.community.bean.BallotBean;

import unnamed.DisplayUtils;
import unnamed.LocaleConfig;

public class TopicPostRequest extends LocaleConfig {
    /**
     * appContents, imageList, draftTopicId and originalTopicId have no setter and no constructor
     * argument, so they stay null in this class.
     */
    private String appContents;
    private String imageList;
    private String forumId;
    private String subForumId;
    private String topicTitle;
    private String topicText;   //帖子内容 文本框中的文字
    private String topicType;
    private String draftTopicId;
    private String isApp = "1";
    private String mobileStyle;
    /**
     * 是否为草稿
     */
    private String isDraft = "0";
    private String topicId;
    private String loginUserId;
    /**
     * Mentioned users are held as string ids here, whereas PostRequest uses Integer ids.
     */
    private List<String> mentionUsers;  //@用户
    private String originalTopicId;

    /**
     * 帖子类型
     */
    public static final String TOPIC_TYPE_NORMAL = "1";   //普通帖子
    /**
     * Pass one of these codes as topicType to the constructor. They are strings, so compare them
     * with equals, not ==.
     */
    public static final String TOPIC_TYPE_AG = "20"; //AG帖子
    public static final String TOPIC_TYPE_VOTING = "3"; //投票帖子
    public static final String TOPIC_TYPE_QUESTION = "5";   //问答贴
    public static final String TOPIC_TYPE_SNAPSHOT = "17";  //快照帖

    private BallotBean ballotInfo;

    public TopicPostRequest(String loginUserId,String topicType, String topicTitle, String topicText){
        this.loginUserId  = loginUserId;
        this.topicType = topicType;
        this.topicTitle = topicTitle;
        this.topicText = topicText;
        this.mobileStyle = DisplayUtils.getMobileStyle();
    }

    public void setBallotInfo(BallotBean ballotInfo) {
        this.ballotInfo = ballotInfo;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setMentionUsers(List<String> mentionUsers) {
        this.mentionUsers = mentionUsers;
    }
    public void setSubForumId(String subForumId) {
        this.subForumId = subForumId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
