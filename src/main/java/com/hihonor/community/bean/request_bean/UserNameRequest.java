/*
 * Request object filled once at construction with a login user id and a user name; it has no
 * getters or setters.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class UserNameRequest extends LocaleConfig {
    private String loginUserId;
    private String userName;

    public UserNameRequest(String loginUserId, String userName) {
        this.loginUserId = loginUserId;
        this.userName = userName;
    }
}
