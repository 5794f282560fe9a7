/*
 * Adds a URL, a display position and a topic id to TitleItem, and switches three inherited values
 * on getUrlType(). For type 2, the app type becomes "G" and the values id becomes topicId. For
 * type 1, getLike returns url. Any other type falls back to TitleItem.
 */
package com.hihonor.community.bean;

import unnamed.TitleItem;

//活动入口
public class BannerBean extends TitleItem {
    private String url;
    private String displayPosition;
    private String topicId;

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return url;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }

    @Override
    public String getAppType() {
        // Only type 2 is overridden here; type 1 keeps the inherited app type.
        if (getUrlType() == 2){
            return "G";
        }

        return super.getAppType();
    }

    @Override
    public String getValuesId() {
        if (getUrlType() == 2){
            return topicId;
        }
        return super.getValuesId();
    }

    @Override
    public String getLike() {
        // Only type 1 uses url here; type 2 keeps the inherited value.
        if (getUrlType() ==1 ){
            return url;
        }
        return super.getLike();
    }
}
