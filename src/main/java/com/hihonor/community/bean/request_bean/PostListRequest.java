/*
 * Request object for a paged list tied to one post id, holding the login user, page size, page
 * index and sort method. Each value is a string set by its own setter.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class PostListRequest extends LocaleConfig {
    private String loginUserId;
    private String postId;
    private String pageSize;
    private String pageIndex;
    private String sortMethod;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * Paging values are strings, so the caller converts numbers, for example page 2 as "2".
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSortMethod(String sortMethod) {
        this.sortMethod = sortMethod;
    }
}
