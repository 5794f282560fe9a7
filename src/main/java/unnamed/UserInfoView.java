package unnamed;

/**
 * A profile page as MessagePresenter sees it: the user's profile (null when it could not be
 * loaded), the unread counts and a plain answer.
 */
public interface UserInfoView {
    void onUserInfoLoaded(UserInfoData userInfo);

    void onUnreadCount(UnreadCount count);

    void onBaseResponse(BaseResponse response);
}
