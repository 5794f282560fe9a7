/*
 * Request object holding the login user and a list of message ids. The list reference is stored as
 * given, and neither value is read back here.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import unnamed.LocaleConfig;

public class DeleteMessagesRequest extends LocaleConfig {
    private String loginUserId;
    private List<String> privmsgsIds;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPrivmsgsIds(List<String> privmsgsIds) {
        this.privmsgsIds = privmsgsIds;
    }
}
