package unnamed;

/**
 * Gets a page of the topics a user liked; null when it could not be loaded.
 */
public interface LikesView {
    void onLikesLoaded(TopicsResponse response);
}
