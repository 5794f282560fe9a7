/*
 * Holds one post or reply, including its author, the replied-to user and nested replies through
 * posts. Flags are "1"/"0" strings, and the is... methods turn them into booleans, treating null,
 * empty and any value other than "1" as false. Content passes through TextFormatter.format, and
 * appIsExpanded is a flag held beside the data.
 */
package com.hihonor.community.bean;

import android.text.TextUtils;

import java.util.List;

import unnamed.UserInfo;

import com.hihonor.community.util.TextFormatter;

public class PostBean {
    private String content; //帖子内容
    private String createDate; //创建时间
    private UserInfo createUser; //创建用户信息
    private String delReason; //删帖理由
    private String imgUrl; //用户头像地址
    private String isTop; //是否置顶 "1"：已置顶，“0”未置顶
    private String mobileStyle; //高亮样式
    private String postId;
    private String postIndex;
    /**
     * A nested PostBean list; it may be null, and setPosts replaces it.
     */
    private List<PostBean> posts; //最新回复列表
    private UserInfo reply2User; //回复人
    private String status; //:帖子状态 "0"：未审核，显示红色“待审”，"1"：正常，不显示样式，"2"：不通过，显示红色“未通过”
    private String totalReplies; //总共回复次数
    private String totalVotes;
    private String isReplyAccept; //是否是采纳的回复，0未采纳，1采纳
    private String isDelPurviewAlllowed; //删帖权限
    private String isPossibleAdop;  //是否可采纳
    private String isVote;  //是否有投票
    private String storey; //楼层
    /**
     * No accessor in this class reads this list.
     */
    private List<ImageInfo> imageList;

    public void setTotalReplies(String totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getContent() {
        // Formats on each call. mobileStyle, status and the other string getters return the stored
        // value, except getImgUrl.
        return TextFormatter.format(content);
    }

    public String getCreateDate() {
        return createDate;
    }

    public UserInfo getCreateUser() {
        return createUser;
    }

    public String getImgUrl() {
        // Null becomes "", so callers can pass the result on without a null check.
        return imgUrl == null ? "" : imgUrl;
    }

    /**
     * Returns the raw flag string; isReplyAccept gives the boolean form of the same field.
     */
    public String getIsReplyAccept() {
        return isReplyAccept;
    }

    public boolean isDelPurviewAllowed() {
        // For example, null or "" gives false, "0" gives false and "1" gives true; "true" also
        // gives false, since only "1" matches.
        return TextUtils.isEmpty(isDelPurviewAlllowed)?false:isDelPurviewAlllowed.equals("1");
    }

    public String getMobileStyle() {
        return mobileStyle;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostIndex() {
        return postIndex;
    }

    public List<PostBean> getPosts() {
        return posts;
    }

    public UserInfo getReply2User() {
        return reply2User;
    }

    public String getStatus() {
        return status;
    }

    public String getStorey() {
        return storey;
    }

    public String getTotalReplies() {
        return totalReplies;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public boolean isPossibleAdop() {
        return TextUtils.isEmpty(isPossibleAdop)?false:isPossibleAdop.equals("1");
    }

    public boolean isReplyAccept() {
        return TextUtils.isEmpty(isReplyAccept)?false:isReplyAccept.equals("1");
    }

    public boolean isTop() {
        return TextUtils.isEmpty(isTop)?false:isTop.equals("1");
    }

    public boolean isVote() {
        return TextUtils.isEmpty(isVote)?false:isVote.equals("1");
    }

    public void setIsReplyAccept(String isReplyAccept) {
        this.isReplyAccept = isReplyAccept;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * False by default; only setAppIsExpanded changes it, and no other code here reads or writes
     * it.
     */
    private boolean appIsExpanded = false;

    public boolean isAppExpanded() {
        return appIsExpanded;
    }

    public void setAppIsExpanded(boolean aBoolean) {
        this.appIsExpanded = aBoolean;
    }
}
