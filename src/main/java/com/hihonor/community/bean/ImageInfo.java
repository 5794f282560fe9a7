/*
 * One image record, used in the topic image lists and content items. Path, thumbnail and
 * dimensions are all stored as strings. imageId, isFirst and thumbnailPath have no setter, so only
 * width, height and path can be changed after construction.
 */
package com.hihonor.community.bean;

public class ImageInfo {
    private String height;
    private String imageId;
    private String imagePath;
    private String isFirst;
    private String thumbnailPath;
    private String width;

    public ImageInfo() {
    }

    public String getHeight() {
        return this.height;
    }

    public String getImageId() {
        return this.imageId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getWidth() {
        return this.width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
