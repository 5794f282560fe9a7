/*
 * Holds one private message with its sender, time, type, read flag and linked topic and post, plus
 * a local selection flag.
 */
package com.hihonor.community.bean;

import unnamed.UserInfo;

import com.hihonor.community.util.TextFormatter;

public class PrivateMessageBean {

    private String content;
    private UserInfo createUser;
    private String imgUrl;
    private String parentTime;
    private int postId;
    private int privmsgId;
    private String privmsgTime;
    private String privmsgType;
    /**
     * An int flag; setReadflag lets callers change it on the bean, with no check on the value.
     */
    private int readflag;
    private String subject;
    private UserInfo superCreater; //楼主信息
    private String superPostContent; //楼主帖子回复
    private UserInfo superReplyUser;
    private int topicId;
    /**
     * summary and topicTitle have no getters here.
     */
    private String summary;
    private String topicTitle;

    /**
     * Defaults to false; only setSelected changes it.
     */
    private boolean isSelected = false;

    public String getContent() {
        // content and subject pass through TextFormatter.format, while superPostContent is
        // returned as stored.
        return TextFormatter.format(content);
    }

    public UserInfo getCreateUser() {
        return createUser;
    }

    public String getImgUrl() {
        // A null image URL becomes "".
        return imgUrl == null ? "" : imgUrl;
    }

    public String getParentTime() {
        return parentTime;
    }

    public int getPostId() {
        return postId;
    }

    public int getPrivmsgId() {
        return privmsgId;
    }

    public String getPrivmsgTime() {
        return privmsgTime;
    }

    public String getPrivmsgType() {
        return privmsgType;
    }

    public int getReadflag() {
        return readflag;
    }

    public String getSubject() {
        return TextFormatter.format(subject);
    }

    public UserInfo getSuperCreater() {
        return superCreater;
    }

    public String getSuperPostContent() {
        return superPostContent;
    }

    public UserInfo getSuperReplyUser() {
        return superReplyUser;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }
}
