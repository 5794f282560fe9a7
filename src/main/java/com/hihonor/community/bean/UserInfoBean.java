/*
 * Holds a user's profile counts and follow state, plus two UserInfo references; every count is a
 * string.
 */
package com.hihonor.community.bean;

import unnamed.UserInfo;

public class UserInfoBean {

    private UserInfo attentionUsers; //关注列表
    /**
     * displayName, followings and levelName have no getters here.
     */
    private String displayName; //用户名称
    private UserInfo fansUsers; //粉丝列表
    private String followStatus; //关注状态，0：已关注、1:互相关注
    private String followers; //粉丝数
    private String followings; //关注数
    /**
     * Compared as a string; this class makes no boolean conversion.
     */
    private String isFollow; //：是否关注，true已关注，false未关注
    private String likes; //点赞数
    private String topics;//话题数
    private String levelName;//等级名

    public UserInfo getAttentionUsers() {
        return attentionUsers;
    }

    public UserInfo getFansUsers() {
        return fansUsers;
    }

    public String getFollowStatus() {
        return followStatus;
    }
    /**
     * This and setIsFollow are the only setters, so follow state can change on the bean while the
     * counts stay fixed.
     */
    public void setFollowStatus(String followstatus){
        this.followStatus = followstatus;
    }

    public String getFollowers() {
        return followers;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isfollow){
        this.isFollow = isfollow;
    }

    public String getLikes() {
        return likes;
    }

    public String getTopics() {
        return topics;
    }
}
