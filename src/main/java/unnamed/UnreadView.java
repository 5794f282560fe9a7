package unnamed;

public interface UnreadView {
    /**
     * Null when the counts could not be loaded.
     */
    void onUnreadCountLoaded(UnreadCount unreadCount);
}
