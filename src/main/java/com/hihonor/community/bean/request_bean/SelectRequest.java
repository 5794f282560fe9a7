/*
 * Request object with the login user, a select type, and a page index and size. All are strings
 * set through setters and not read back in this class.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class SelectRequest extends LocaleConfig {
    private String loginUserId;
    private String selectType;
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

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
