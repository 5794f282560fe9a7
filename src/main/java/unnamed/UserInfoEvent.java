package unnamed;

/**
 * Sticky event bus message: the signed-in user's profile changed; the comment-message list refreshes.
 */
public class UserInfoEvent {
}
