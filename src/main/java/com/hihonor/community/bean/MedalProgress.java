/*
 * Carries one medal's progress: the current and next MedalInfo levels, a count, claim and status
 * values, and task links. nextLevel, medalName, mlThresholdValue, medalAppTaskUrl and isMaxLevel
 * are stored but have no getter in this class.
 */
package com.hihonor.community.bean;

public class MedalProgress {
    private int medalType;
    private String medalName;   //勋章名称
    private MedalInfo curLevel; //当前等级
    private MedalInfo nextLevel;    //下一等级
    private int medalCount;
    private String claimStatus;
    private int medalStatus;
    private String mlThresholdValue;   //阈值
    private String medalOrigin; //勋章来源
    private long curClaimTime;
    private String medalTaskUrl;
    private String medalAppTaskUrl;
    private String isMaxLevel;

    public String getClaimStatus() {
        return claimStatus;
    }

    public long getCurClaimTime() {
        return curClaimTime;
    }

    public MedalInfo getCurLevel() {
        return curLevel;
    }

    public int getMedalCount() {
        return medalCount;
    }

    /**
     * Like getMedalTaskUrl, this turns null into "", while getClaimStatus and getCurLevel may
     * still return null.
     */
    public String getMedalOrigin() {
        return medalOrigin == null ? "" : medalOrigin;
    }

    public int getMedalStatus() {
        return medalStatus;
    }

    public String getMedalTaskUrl() {
        return medalTaskUrl == null ? "" : medalTaskUrl;
    }

}
