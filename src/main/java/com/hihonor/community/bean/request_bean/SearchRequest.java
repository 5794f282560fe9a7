/*
 * Holds a search request with the login user, forum, search key, paging and search type. The
 * forum, user and key can be read back, while the page fields and search type can only be set.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

/**
 * 搜索请求的json包体
 */
public class SearchRequest extends LocaleConfig {
    private String loginUserId;
    private String forumId;
    private String searchKey;
    private String pageSize;
    private String pageIndex;
    private String searchType;

    public String getForumId() {
        return forumId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * Paging values are strings, so callers convert numbers, for example a page size of 20 as
     * "20".
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
