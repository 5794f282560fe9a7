/*
 * Request object with the login user, user id, user name and paging. Only the login user and the
 * page fields have setters, so userId and userName stay null in this class.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class UserPageRequest extends LocaleConfig{
    private String loginUserId;
    private String userId;
    private String userName;
    private String pageIndex;
    private String pageSize;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
