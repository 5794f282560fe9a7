/*
 * A user record with name, id, head image, and group name and link. Only a few fields have
 * getters, and isSpecial reads the special flag.
 */
package com.hihonor.community.bean;

import android.text.TextUtils;

public class UserGroupInfo {

    private int cancelState;
    private String dataType;
    private String followings;
    private int follwers;
    private String groupName;
    private String groupUrl;
    private String headImg;
    private String highlightText;
    private String levelName;
    private String site;
    private String special;
    private String tagType;
    private int userId;
    private String userName;

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupUrl() {
        return this.groupUrl;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Only the exact value "Y" is true. NotificationItem.isSpecial instead accepts any non-empty
     * value except "N", so "X" gives different answers in the two classes.
     */
    public boolean isSpecial() {
        return TextUtils.equals("Y", special);
    }

}
