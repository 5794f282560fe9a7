/*
 * One notification entry in a list. It carries a selection flag for the list, plus helpers that
 * decide whether the sender is the signed-in account and whether the entry is marked special.
 */
package com.hihonor.community.bean;

import android.text.TextUtils;

import unnamed.ThirdAccountManager;

public class NotificationItem {

    private int count;
    private String createTime;
    private String groupName;
    private String groupUrl;
    private String headImg;
    private String imgHeight;
    private String imgWidth;
    private String isImg;
    private String isRead;
    private String message;
    private int messageId;
    private String registerOrigin;
    private String special;
    private int userId;

    private String userName;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getGroupUrl() {
        return this.groupUrl;
    }

    /**
     * Null becomes an empty string. Other values come back unchanged.
     */
    public String getHeadImg() {
        return this.headImg == null ? "" : this.headImg;
    }

    public String getIsImg() {
        return this.isImg;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public String getMessage() {
        return this.message;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public String getRegisterOrigin() {
        return this.registerOrigin;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Compares the decimal form of userId with the open id from ThirdAccountManager, so userId 42
     * matches "42". An empty open id always gives false.
     */
    public boolean isCurrentUser() {
        return !TextUtils.isEmpty(ThirdAccountManager.getInstance().getOpenId())
                && !TextUtils.isEmpty(String.valueOf(userId))
                && String.valueOf(userId).equals(ThirdAccountManager.getInstance().getOpenId());
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Only a non-empty value other than "N" counts. "Y" or "X" give true, while null, "" and "N"
     * give false.
     */
    public boolean isSpecial() {
        return !TextUtils.isEmpty(special) && !TextUtils.equals("N", special);
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
