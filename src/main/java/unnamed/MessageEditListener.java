package unnamed;

/**
 * What an inbox tab tells its host: it entered edit mode (with its tab position), or its messages
 * changed so the unread counts are stale.
 */
public interface MessageEditListener {
    void onEnterEditMode(int position);

    void onMessagesChanged();
}
