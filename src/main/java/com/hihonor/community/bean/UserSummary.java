/*
 * A short user profile for a multi-type list, fixed at view type 4. Follow status is an int and
 * the other values are strings.
 */
package com.hihonor.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserSummary implements MultiItemEntity {

    private String descs;
    private int followStatus;
    private String groupName;
    private String headImg;
    private String img_path;
    private String level;
    private String levelName;
    private String nickName;
    private String specia;
    private String userId;

    public UserSummary() {
    }

    public int getFollowStatus() {
        return this.followStatus;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    /**
     * Exposes the img_path field. headImg is a separate field with its own getter.
     */
    public String getImgPath() {
        return this.img_path;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getSpecia() {
        return this.specia;
    }

    /**
     * Returns 4 for every profile, the same value ResultList and UserRankItem use.
     */
    @Override
    public int getItemType() {
        return 4;
    }
}
