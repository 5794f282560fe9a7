/*
 * One row in a user points ranking. It holds the user, point totals and a follow flag, and is an
 * adapter item of type 4.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import unnamed.UserInfo;

public class UserRankItem implements MultiItemEntity {

    private String currentPoints;
    private String groupImg;
    private String groupName;
    private String isFollow;
    private String isSpecial;
    private String lastMonthPoints;
    private String lastWeekPoints;
    private String levelName;
    private String monthPoints;
    private UserInfo user;
    private String userDesc;
    private String weekPoints;

    public String getIsFollow() {
        return this.isFollow;
    }

    public UserInfo getUser() {
        return this.user;
    }

    /**
     * Replaces the stored follow string, which getIsFollow then returns unchanged.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
