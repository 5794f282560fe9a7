package unnamed;

/**
 * A user as the server describes one inside topics, comments, polls and lists. The screens read
 * the same values under several getter names (e.g. the avatar as headImg, headImage, headImageUrl,
 * avatarUrl or imgPath); each getter returns the one stored value.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String nickName;
    private String userType;
    private String headImg;
    private String bgImg;
    private String groupName;
    private String signFlag;
    private String signImg;
    private String signGroupName;
    private String level;
    private String levelName;
    private String isOfficial;
    private String isSign;
    private String voteFlag;
    private String specia;
    private String userLabel;
    private String verifiedFlag;
    private String verifiedDesc;
    private String verifiedIcon;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    /** The display name; the user name when the server sends none. */
    public String getNickName() {
        return nickName == null || nickName.isEmpty() ? userName : nickName;
    }

    public String getNickname() {
        return getNickName();
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeadImage() {
        return headImg;
    }

    public String getHeadImageUrl() {
        return headImg;
    }

    public String getAvatarUrl() {
        return headImg;
    }

    public String getImgPath() {
        return headImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getBackgroundImage() {
        return bgImg;
    }

    public String getGroupName() {
        return groupName;
    }

    /** "Y" when the user wears a sign (badge). */
    public String getSignFlag() {
        return signFlag;
    }

    public String getSignImg() {
        return signImg;
    }

    public String getSignImage() {
        return signImg;
    }

    public String getSignImageUrl() {
        return signImg;
    }

    public String getSignUrl() {
        return signImg;
    }

    public String getSignGroupName() {
        return signGroupName;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public boolean isOfficial() {
        return "1".equals(isOfficial);
    }

    public String getIsSign() {
        return isSign;
    }

    public String getVoteFlag() {
        return voteFlag;
    }

    public String getSpecia() {
        return specia;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getVerifiedFlag() {
        return verifiedFlag;
    }

    public String getVerifiedDesc() {
        return verifiedDesc;
    }

    public String getVerifiedIcon() {
        return verifiedIcon;
    }
}
