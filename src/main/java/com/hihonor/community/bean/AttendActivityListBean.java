/*
 * Response that carries a list of ActivityBean entries, on top of the shared BaseResponse fields.
 */
package com.hihonor.community.bean;

import java.util.List;

import unnamed.BaseResponse;

public class AttendActivityListBean extends BaseResponse {
    private List<ActivityBean> attendActivities;

    public List<ActivityBean> getAttendActivities() {
        return attendActivities;
    }
}
