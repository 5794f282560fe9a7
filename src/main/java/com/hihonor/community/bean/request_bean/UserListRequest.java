/*
 * Request object holding the login user, a user id and a list of user numbers. Each field has a
 * matching getter and setter.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import unnamed.LocaleConfig;

public class UserListRequest extends LocaleConfig {
    private String loginUserId;
    private String userId;
    private List<String> userNos;

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserNos() {
        return userNos;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public void setUserNos(List<String> userNos) {
        this.userNos = userNos;
    }
}
