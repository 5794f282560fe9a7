package unnamed;

/**
 * What onResultEvent reports to the comment-message list (it carries no data).
 */
public class ResultEvent {
}
