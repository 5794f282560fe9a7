/*
 * Holds one notification: the related topic, post and message ids, the sender, send date, read
 * flag, subject, text, type and URL. The subject and text are passed through TextFormatter each
 * time they are read. A selected flag, false by default, is kept alongside this data and changes
 * only through setSelected.
 */
package com.hihonor.community.bean;

import com.hihonor.community.util.TextFormatter;

import unnamed.UserInfo;

public class NotifyMessage {
    private String topicId;
    private String postid;
    private String privmsgsId;
    private String sendDate;
    private UserInfo fromUser;
    private String readFlag;
    private String notifySubject;
    private String notifyText;
    private String notifyType;
    private String notifyUrl;
    private boolean isSelected = false;

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getNotifySubject() {
        // A null subject becomes "" before formatting, so TextFormatter never gets null here.
        // getNotifyText below passes its raw field, which may be null.
        return TextFormatter.format(notifySubject == null ? "":notifySubject);
    }

    public String getNotifyText() {
        return TextFormatter.format(notifyText);
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getPostId() {
        return postid;
    }

    public String getPrivmsgsId() {
        return privmsgsId;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getTopicId() {
        return topicId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setReadFlag(String mReadFlag) {
        this.readFlag = mReadFlag;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
