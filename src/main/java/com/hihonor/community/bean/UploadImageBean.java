/*
 * Holds a URL, an image id and a compressed image id, each with a getter and no setter.
 */
package com.hihonor.community.bean;

public class UploadImageBean {
    private String url;
    private String imageId;

    private String compressImgId;

    public String getCompressImgId() {
        return compressImgId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }
}
