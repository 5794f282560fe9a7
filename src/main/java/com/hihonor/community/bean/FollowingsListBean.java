/*
 * Response with a list of followed users as UserInfoBean entries; its string total has no getter
 * here.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.BaseResponse;

public class FollowingsListBean extends BaseResponse{
    //关注的人数,字符串类型
    private String totalFollowings;
    List<UserInfoBean> followings;

    public List<UserInfoBean> getFollowings() {
        return followings;
    }
}
