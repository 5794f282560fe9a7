/*
 * Holds one medal's data and extends BaseResponse. Most String getters return the raw field, which
 * may be null. medalLevel, medalStatus, mlPcImgpath, wearStatus and createTime have no getter in
 * this class.
 */
package com.hihonor.community.bean;

import unnamed.BaseResponse;

public class MedalInfo2 extends BaseResponse {
    private int medalType;
    private int medalLevel; //徽章等级
    private String medalName;
    private String medalId;
    private String medalCategory;
    private String medalLevelName;  //徽章的等级名称
    private String claimedStatus;
    private int medalStatus;
    private String medalDesc;
    private String mlPcImgpath;
    private String mlAppImgpath;
    private String wearStatus;
    private String createTime;
    /** "3" for a picture shown in its original size (an animated medal). */
    private String displayType;

    /**
     * The value is text, so compare it with "3".equals(...) rather than as a number.
     */
    public String getDisplayType() {
        return displayType;
    }

    public String getClaimedStatus() {
        return claimedStatus;
    }

    /**
     * Turns a null category into "" so callers can compare or show it without a null check; the
     * other String getters here do not.
     */
    public String getMedalCategory() {
        return medalCategory == null ? "" : medalCategory;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    public String getMedalId() {
        return medalId;
    }

    public String getMedalLevelName() {
        return medalLevelName;
    }

    public String getMedalName() {
        return medalName;
    }

    public int getMedalType() {
        return medalType;
    }

    public String getMlAppImgpath() {
        return mlAppImgpath;
    }
}
