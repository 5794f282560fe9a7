/*
 * Serializable pair of a description and an image URL string, with a no-argument constructor and
 * one that sets both.
 */
package com.hihonor.community.bean;

import java.io.Serializable;

public class DescImageBean implements Serializable {

    String desc;
    /**
     * A single string that getImageUrls and setImageUrls map to; nothing here splits it.
     */
    String imgUrls;

    public DescImageBean() {
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrls() {
        return imgUrls;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public DescImageBean(String desc, String imgUrls) {
        this.desc = desc;
        this.imgUrls = imgUrls;
    }
}
