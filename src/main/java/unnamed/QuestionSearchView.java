package unnamed;

/**
 * Receives the answers of QuestionSearchPresenter; a screen overrides the ones it asks for.
 */
public interface QuestionSearchView {
    /**
     * Similar questions; null when the search failed.
     */
    default void onQuestionSearchResult(QuestionSearchResult result) {
    }

    default void onPostDetailLoaded(PostDetailBean result) {
    }

    default void onPostDetailResult(PostDetailResult result) {
    }
}
