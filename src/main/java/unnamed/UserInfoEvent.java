package unnamed;

/**
 * Sticky event bus message: the signed-in user's profile, posted when it is loaded; the
 * comment-message list shows it on the replies to the user's own posts.
 */
public class UserInfoEvent extends PersonalInfo {
}
