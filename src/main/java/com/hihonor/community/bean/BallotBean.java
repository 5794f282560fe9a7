/*
 * Describes one poll: its title, limits, timing, expiry and voted flags, its items and the user
 * who started it. Every count, time and flag is kept as a string, so callers compare flags against
 * "1" or "0" and parse numbers themselves.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.UserInfo;

public class BallotBean {

    //投票的标题
    private String ballotTitle;
    //已经投票人数
    private String balloUserCount;
    //最多可投多少个
    private String ballotCount;
    //开启时间
    private String startTime;
    //结束时间
    private String endTime;
    //是否过期：1：已过期，0：没过期
    private String isExpired;
    //是否投票：1：已投票，0：没有投票
    private String isBallot;
    //最多可投多少个(checkCount)
    private String checkCount;
    //已投票人的时间
    private String ballotTime;
    //最低可投的积分值
    private String pointLowerLimit;
    //投票状态：1：已开始
    private String status;
    //投票项目
    private List<BallotItemBean> ballotItems;
    //发起投票的人
    private UserInfo ballotUser;


    public String getBalloUserCount() {
        return balloUserCount;
    }

    public String getBallotCount() {
        return ballotCount;
    }

    /**
     * May return null when no items were set; unlike ForumCategoryBean, there is no empty-list
     * fallback.
     */
    public List<BallotItemBean> getBallotItems() {
        return ballotItems;
    }

    public String getBallotTime() {
        return ballotTime;
    }

    public String getBallotTitle() {
        return ballotTitle;
    }

    public UserInfo getBallotUser() {
        return ballotUser;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsBallot() {
        return isBallot;
    }

    public String getIsExpired() {
        return isExpired;
    }

    /**
     * Kept as a string like the other limits; this class never compares it against anyone's
     * points.
     */
    public String getPointLowerLimit() {
        return pointLowerLimit;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Setters exist for the title, both count limits, both times, the items and the voted flag.
     * The user count, expiry, vote time, point limit, status and creator have getters only.
     */
    public void setBallotCount(String ballotCount) {
        this.ballotCount = ballotCount;
    }

    public void setBallotItems(List<BallotItemBean> ballotItems) {
        this.ballotItems = ballotItems;
    }

    public void setBallotTitle(String ballotTitle) {
        this.ballotTitle = ballotTitle;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsBallot(String isBallot) {
        this.isBallot = isBallot;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * "1" once the poll has started (a started poll can no longer be edited).
     */
    public String getStatus() {
        return status;
    }
}
