/*
 * Wraps one user id in an immutable holder with a single getter.
 */
package com.hihonor.community.bean;

public class FollowBean {
    //用户ID
    private String follow;

    public FollowBean(String follow) {
        this.follow = follow;
    }

    public String getFollow() {
        return follow;
    }
}
