/*
 * Holds one activity entry as string fields with getters, plus one derived check on its state;
 * startTime has no getter.
 */
package com.hihonor.community.bean;

public class ActivityBean {

    private String activityFlag;
    private String activityId;
    /**
     * Read only through isActivityOn; there is no plain getter for it.
     */
    private String activityState;
    private String attendState;
    private String attendTime;
    private String endTime;
    private String gift;
    private String logoUrl;
    private String startTime;
    private String title;
    private String topicId;

    public String getActivityFlag() {
        return activityFlag;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAttendState() {
        return attendState;
    }

    public String getAttendTime() {
        return attendTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGift() {
        return gift;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * True when activityState equals "on" ignoring case, so "ON" also counts. activityState must
     * not be null, since equalsIgnoreCase is called on it.
     */
    public boolean isActivityOn() {
        return activityState.equalsIgnoreCase("on");
    }
}
