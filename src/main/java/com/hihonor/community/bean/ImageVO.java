/*
 * Image size record read through Gson. Only height and width have getters. The JSON key "id" fills
 * imageId through @SerializedName, while the other keys match the field names.
 */
package com.hihonor.community.bean;

import com.google.gson.annotations.SerializedName;

public class ImageVO {

    private String big_comprass_path;
    private int height;
    @SerializedName("id")
    private int imageId;
    private Object image_path;
    private String little_comprass_path;
    private int post_id;
    private int width;
    private int zip_Bimg_length;
    private int zip_Bimg_width;
    private int zip_Limg_length;
    private int zip_Limg_width;

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
