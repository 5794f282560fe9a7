package unnamed;

/**
 * The inbox screen as MessagePresenter sees it.
 */
public interface MessageView {
    /**
     * The unread counts by kind; null when they could not be loaded.
     */
    void updateBadgeCount(UnreadCount unreadCount);

    void onUserUpdated(BaseResponse baseResponse);

    void onCountUpdated(MessageCountResult messageCount);
}
