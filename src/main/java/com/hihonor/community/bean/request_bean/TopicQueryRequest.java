/*
 * Query object for topic lists with filters (category, creator, classify type, forum, sub-forums,
 * search key), a sort method and paging. It implements Serializable instead of extending
 * LocaleConfig like the other request types here. The constructor sets only the sort method and
 * query type, all other fields start null, and every field has both a getter and a setter.
 */
package com.hihonor.community.bean.request_bean;

import java.io.Serializable;
import java.util.List;

public class TopicQueryRequest implements Serializable {
    private String queryType;
    private String categoryId;
    private String createrId;
    private String classifyType;
    private String sortMethod;
    private String nextImageType;
    private String needImgMeta;
    private String pageIndex;
    private String pageSize;
    private String forumId;
    private String searchKey;
    private String loginUserId;
    /**
     * Package-private, unlike the other fields, so code in this package can reach it without the
     * accessors. For the whole object to serialize, the list must itself be Serializable at
     * runtime, as ArrayList is.
     */
    List<String> subForumIds;


    /**
     * Takes sortMethod first and queryType second; both are Strings, so swapping the arguments
     * still compiles.
     */
    public TopicQueryRequest(String sortMethod,String queryType) {
        this.sortMethod = sortMethod;
        this.queryType = queryType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getNeedImgMeta() {
        return needImgMeta;
    }

    public String getNextImageType() {
        return nextImageType;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSortMethod() {
        return sortMethod;
    }

    public List<String> getSubForumIds() {
        return subForumIds;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setNeedImgMeta(String needImgMeta) {
        this.needImgMeta = needImgMeta;
    }

    public void setNextImageType(String nextImageType) {
        this.nextImageType = nextImageType;
    }

    /**
     * Paging values are strings, so callers convert numbers, for example String.valueOf(2) for
     * page 2.
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSortMethod(String sortMethod) {
        this.sortMethod = sortMethod;
    }

    /**
     * Stores the caller's list reference, so later edits to it show through getSubForumIds.
     */
    public void setSubForumIds(List<String> mSubForumIds) {
        this.subForumIds = mSubForumIds;
    }
}
