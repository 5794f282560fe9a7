package unnamed;

/**
 * Lets a list adapter tell its fragment that the user opened a post from it, so the list reloads
 * when that post is edited.
 */
public interface CommentActionListener {
    void setNeedRefresh(boolean needRefresh);
}
