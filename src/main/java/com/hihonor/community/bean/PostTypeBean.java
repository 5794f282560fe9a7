/*
 * Immutable holder of one post type string, set in the constructor.
 */
package com.hihonor.community.bean;

public class PostTypeBean {
    private String postType;

    public PostTypeBean(String postType) {
        this.postType = postType;
    }

    public String getPostType() {
        return postType;
    }
}
