/*
 * Holds the signed-in user's unread totals for comments, letters, system notices and likes; there
 * are only getters, and each total is 0 until a value is filled in.
 */
package unnamed;

/**
 * Unread message counts of the signed-in user, by kind.
 */
public class UnreadCount extends BaseResponse {
    private int commentCount;
    private int letterCount;
    private int systemCount;
    private int likeCount;

    public int getCommentCount() {
        return commentCount;
    }

    public int getLetterCount() {
        return letterCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
