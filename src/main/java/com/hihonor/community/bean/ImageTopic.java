/*
 * A TopicBase variant that uses its own title as the subject and adds an image path.
 */
package com.hihonor.community.bean;

public class ImageTopic extends TopicBase {
    private String imgPath;
    private String title;

    public ImageTopic() {
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the raw title, bypassing the base class's null-to-empty and TextFormatter handling
     * of the subject.
     */
    @Override
    public String getSubject() {
        return this.title;
    }

    public String getImgPath() {
        return this.imgPath;
    }
}
