/*
 * Request object carrying an operation type, the login user, one message id and a list of message
 * types, all set through setters.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import unnamed.LocaleConfig;

/**
 * 私信操作请求封装bean
 */
public class MessageOperationRequest extends LocaleConfig {
    private String operationType;
    private String loginUserId;
    private String privmsgsId;
    private List<String> privmsgsType;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setPrivmsgsId(String privmsgsId) {
        this.privmsgsId = privmsgsId;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show in this
     * request.
     */
    public void setPrivmsgsType(List<String> privmsgsType) {
        this.privmsgsType = privmsgsType;
    }
}
