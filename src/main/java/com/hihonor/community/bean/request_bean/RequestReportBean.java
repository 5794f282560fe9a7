/*
 * Holds a report request: the reporting user, reported user, type, reason, forum, topic and post.
 * It can be passed between Android components as a Parcelable. Values are filled through setters.
 * Only the seven fields declared here go into the parcel, and writeToParcel and the Parcel
 * constructor must handle them in exactly the same order.
 */
package com.hihonor.community.bean.request_bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LocaleConfig;

public class RequestReportBean extends LocaleConfig implements Parcelable{
    private String loginUserId;
    private String reportUserId;
    private String reportType;
    private String reason;
    private String forumId;
    private String topicId;
    private String postId;

    /**
     * Leaves every field null until its setter runs.
     */
    public RequestReportBean(){}

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This is the order the fields travel in. The Parcel constructor reads the same seven
        // strings back in this sequence, so any field that is added, removed or reordered here
        // must be changed there as well, or values shift into the wrong fields.
        parcel.writeString(loginUserId);
        parcel.writeString(reportUserId);
        parcel.writeString(reportType);
        parcel.writeString(this.reason);
        parcel.writeString(forumId);
        parcel.writeString(topicId);
        parcel.writeString(postId);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<RequestReportBean> CREATOR = new Parcelable.Creator<RequestReportBean>() {
        @Override
        public RequestReportBean createFromParcel(Parcel in) {
            return new RequestReportBean(in);
        }

        @Override
        public RequestReportBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new RequestReportBean[size];
        }
    };

    /**
     * Reads the strings in the order writeToParcel wrote them; a read out of order fills the wrong
     * field.
     */
    protected RequestReportBean(Parcel in) {
        loginUserId = in.readString();
        reportUserId = in.readString();
        reportType = in.readString();
        reason = in.readString();
        forumId = in.readString();
        topicId = in.readString();
        postId = in.readString();
    }
}
