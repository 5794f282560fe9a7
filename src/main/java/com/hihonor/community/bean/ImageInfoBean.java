/*
 * Holds an image URL and a number; num can be set but has no getter here.
 */
package com.hihonor.community.bean;

public class ImageInfoBean {
    private String url;
    private int num;

    public String getUrl() {
        return url;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
