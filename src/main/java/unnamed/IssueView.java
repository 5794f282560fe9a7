package unnamed;

/**
 * The post-type chooser as MessagePresenter sees it: onCountUpdated gets the signed-in user's
 * profile (null when it could not be loaded), whose vote flag decides the voting entry.
 */
public interface IssueView {
    void onUserUpdated(BaseResponse response);

    void updateBadgeCount(UnreadCount unreadCount);

    void onCountUpdated(UserInfo userInfo);
}
