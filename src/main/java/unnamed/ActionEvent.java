package unnamed;

/**
 * What ActionCallback.onAction reports to the comment-message list (it carries no data).
 */
public class ActionEvent {
}
