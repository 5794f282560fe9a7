/*
 * Request object holding the login user, topic, activity and attend state as strings. Each value
 * is set through its own setter, and none is read back in this class.
 */
package com.hihonor.community.bean.request_bean;

import unnamed.LocaleConfig;

public class ActivityAttendRequest extends LocaleConfig {
    private String loginUserId;
    private String topicId;
    private String activityId;
    private String attendState;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAttendState(String attendState) {
        this.attendState = attendState;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
