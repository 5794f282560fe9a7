/*
 * Carries a user profile response made of a jwt, several profile flags and a nested UserInfo, with
 * accessors for only a few of its fields.
 */
package unnamed;

import java.util.List;

public class UserProfile extends BaseResponse {

    public String getJwt() {
        return jwt;
    }

    public String getNeedWinShow() {
        return needWinShow;
    }

    private String jwt;

    private String needWinShow;
    private String userNameEdit;
    private String isSuperman;
    private UnreadCount unreadMsg;
    private String isModerator;
    private String invitationCode;
    private int createNITopicNums;
    private UserInfo userInfo;
    private List<Object> pactList;

    /**
     * When userInfo is missing, each call returns a new empty UserInfo that is never stored, so
     * setters called on it do not change this profile.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            return new UserInfo();
        }
        return userInfo;
    }


    public void setJwt(String jwt) {
        this.jwt = jwt;
    }


    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UnreadCount {

        private String total;
        private String unreadLetterTotal;
        private String unreadNotifyTotal;
        private String unreadReportRotal;

    }

    /**
     * Nested user record; getUserId never returns null, while the other getters may.
     */
    public static class UserInfo {

        public String getHeadImg() {
            return headImg;
        }

        /**
         * Returns "" instead of null when no id was set, so callers can compare or concatenate
         * without a null check.
         */
        public String getUserId() {
            if (userId == null)
                return "";
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        private String userType;
        private String userId;
        private String userName;
        private String headImg;
        private String roleTag;
        private String groupName;
        private String groupUrl;
        private String isUserNameEdited;
        private Object headImgThumbnail;
        private Object special;
        private Object levelName;
        private Object levelDisplayName;
        private Object points;
        private String tagType;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
