package com.hihonor.community.bean;

import java.io.Serializable;
import java.util.List;

import com.hihonor.community.util.TextFormatter;

import unnamed.Banner;

/**
 * Serializable, so the banner and tag lists, and every element in them, must also be serializable
 * when an instance is written out.
 */
public class ForumInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private List<Banner> bannerList;
    /**
     * Has a getter but no setter, so it stays 0 unless assigned outside the setters shown here.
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

    public String getForumName() {
        // The raw name is stored and formatting happens on every read, so setters should receive
        // unformatted text.
        return TextFormatter.format(this.forumName);
    }

    public String getForumType() {
        // Null becomes an empty string, so callers can compare without a null check; the other
        // fields here return null as is.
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

    public void setBannerList(List<Banner> list) {
        this.bannerList = list;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setFollowStatus(String str) {
        this.followStatus = str;
    }

    public void setFollowers(String str) {
        this.followers = str;
    }

    public void setForumId(String str) {
        this.forumId = str;
    }

    public void setForumName(String str) {
        this.forumName = str;
    }

    public void setForumType(String str) {
        this.forumType = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setIsDevice(String str) {
        this.isDevice = str;
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    public void setLastDayTotalPost(String str) {
        this.lastDayTotalPost = str;
    }

    public void setTagList(List<Object> list) {
        this.tagList = list;
    }

    public void setTodayPost(String str) {
        this.todayPost = str;
    }

    public void setTotalPost(String str) {
        this.totalPost = str;
    }
}
