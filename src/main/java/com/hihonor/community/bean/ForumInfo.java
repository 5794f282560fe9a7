/*
 * Forum header data: name, description, follow state, post counts, banners and tags. It is a
 * Serializable bean, so a whole ForumInfo can be written through Java serialization. Counts and
 * flags are kept as the strings received, and only the name and type getters change what they
 * return.
 */
package com.hihonor.community.bean;

import java.io.Serializable;
import java.util.List;

import com.hihonor.community.util.TextFormatter;

import unnamed.Banner;

public class ForumInfo implements Serializable {

    /**
     * Fixed at 1L. Changing it makes streams written with the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * For Java serialization to succeed, every Banner in this list and every object in tagList
     * must itself be serializable when the ForumInfo is written.
     */
    private List<Banner> bannerList;
    /**
     * Has a getter but no setter, so it reads 0 until the field is written directly.
     */
    private int categoryId;
    private String description;
    private String followStatus;
    private String followers;
    private String forumId;
    private String forumName;
    private String forumType;
    private String imageUrl;
    private String isDevice;
    private String keyword;
    private String lastDayTotalPost;
    private List<Object> tagList;
    private String todayPost;
    private String totalPost;

    public List<Banner> getBannerList() {
        return this.bannerList;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFollowStatus() {
        return this.followStatus;
    }

    public String getFollowers() {
        return this.followers;
    }

    public String getForumId() {
        return this.forumId;
    }

    /**
     * setForumName keeps the raw name and the formatting is applied here on each read, so the
     * stored value stays exactly what the setter received.
     */
    public String getForumName() {
        return TextFormatter.format(this.forumName);
    }

    /**
     * Null becomes an empty string, so callers can compare or switch on the result without a null
     * check. Other values are returned unchanged.
     */
    public String getForumType() {
        return this.forumType == null ? "" : this.forumType;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getIsDevice() {
        return this.isDevice;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getLastDayTotalPost() {
        return this.lastDayTotalPost;
    }

    public List<Object> getTagList() {
        return this.tagList;
    }

    public String getTodayPost() {
        return this.todayPost;
    }

    public String getTotalPost() {
        return this.totalPost;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDevice(String isDevice) {
        this.isDevice = isDevice;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLastDayTotalPost(String lastDayTotalPost) {
        this.lastDayTotalPost = lastDayTotalPost;
    }

    public void setTagList(List<Object> tagList) {
        this.tagList = tagList;
    }

    public void setTodayPost(String todayPost) {
        this.todayPost = todayPost;
    }

    public void setTotalPost(String totalPost) {
        this.totalPost = totalPost;
    }
}
