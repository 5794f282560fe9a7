/*
 * Response with a list of follower entries, plus a string total count that has no getter here.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.BaseResponse;

public class FollowersListBean extends BaseResponse{
    //总关注人数
    private String totalFollowers;
    private List<UserInfoBean> followers;

    public List<UserInfoBean> getFollowers() {
        return followers;
    }
}
