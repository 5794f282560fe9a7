/*
 * Request object for sending text under a topic, with an optional parent post, a reply target and
 * mentioned user ids. The three constructors cover topic only, topic plus parent post, and parent
 * plus replied-to user and post. Each constructor records DisplayUtils.getMobileStyle() at
 * construction time.
 */
package com.hihonor.community.bean.request_bean;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LocaleConfig;

public class PostRequest extends LocaleConfig {
    private String loginUserId;
    private String topicId;
    private String superPostId;
    private String postText;
    private String replyerId;
    private String replyerPostId;
    private String mobileStyle;
    private List<Integer> mentionUsers; //@的用户

    /**
     * Leaves superPostId, replyerId and replyerPostId null.
     */
    public PostRequest(String loginUserId, String topicId, String postText,List<Integer> users) {
        this.loginUserId = loginUserId;
        this.topicId = topicId;
        this.postText = postText;
        // The mentioned-user list is stored by reference, not copied.
        this.mentionUsers = users;
        mobileStyle = DisplayUtils.getMobileStyle();
    }

    /**
     * Leaves replyerId and replyerPostId null.
     */
    public PostRequest(String loginUserId, String topicId, String superPostId, String postText,List<Integer> users) {
        this.loginUserId = loginUserId;
        this.topicId = topicId;
        this.postText = postText;
        this.superPostId = superPostId;
        this.mentionUsers = users;
        mobileStyle = DisplayUtils.getMobileStyle();
    }

    public PostRequest(String loginUserId, String topicId, String superPostId, String postText, String replyerId, String replyerPostId,List<Integer> users) {
        this.loginUserId = loginUserId;
        this.topicId = topicId;
        this.postText = postText;
        this.superPostId = superPostId;
        this.replyerId = replyerId;
        this.replyerPostId = replyerPostId;
        this.mentionUsers = users;
        mobileStyle = DisplayUtils.getMobileStyle();
    }

}
