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

    /**
     * The hot search words; null when they could not be loaded.
     */
    default void showHotWords(PostDetailBean bean) {
    }

    /**
     * One page of found posts; null when the search failed.
     */
    default void onSearchPostsResult(QuestionSearchResult result) {
    }

    /**
     * One page of found users; null when the search failed.
     */
    default void onSearchUsersResult(PostDetailResult result) {
    }

    default void onPostDetailResult(PostDetailBean result) {
    }

    default void onPostDetailResult(PostDetailResult result) {
    }
}
