/*
 * Describes something to share by a type, a post id and an optional title.
 */
package com.hihonor.community.bean;

import java.util.List;

public class PostShareBean {
    private int type; //1表示帖子，2表示回复
    private String postId;
    private String postTitle;
    private List<String> postImgs;

    public String getPostTitle() {
        return postTitle;
    }

    /**
     * Leaves postTitle null; neither constructor sets postImgs.
     */
    public PostShareBean(int type, String postId) {
        this.type = type;
        this.postId = postId;
    }

    public PostShareBean(int type, String postId, String postTitle) {
        this.type = type;
        this.postId = postId;
        this.postTitle = postTitle;
    }
}
