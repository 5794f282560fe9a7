/*
 * Holds the detail of one activity as plain strings: links, images, package name, timing and
 * steps, with getters for only some of them.
 */
package com.hihonor.community.bean;

public class ActivityDetailBean {

    /**
     * Fields without a getter here, such as description, gift, startTime and the step URLs, are
     * never read by this class.
     */
    private String activityFlag;
    private String activityId;
    private String activityState;
    private String appGalleryLink;
    private String attendState;
    private String backUrl;
    private String description;
    private String endTime;
    private String gift;
    private String logoUrl;
    private String packageName;
    private String sharingLink;
    private String startTime;
    private String step1Url;
    private String step2Url;
    private String title;
    private String topicId;

    /**
     * Returns the raw state string, whereas ActivityBean only exposes a case-insensitive "on"
     * check.
     */
    public String getActivityState() {
        return activityState;
    }

    public String getAppGalleryLink() {
        return appGalleryLink;
    }

    public String getAttendState() {
        return attendState;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }
}
