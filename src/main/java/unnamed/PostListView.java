package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.TopicBase;

import java.util.List;

/**
 * A screen that shows a paged list of posts. Each list screen overrides the callbacks its
 * presenter makes; the rest stay empty.
 */
public interface PostListView extends LikeView {
    /**
     * The first page, replacing what was shown.
     */
    default void showPosts(List<MultiItemEntity> posts) {
    }

    /**
     * A later page, appended.
     */
    default void appendPosts(List<MultiItemEntity> posts) {
    }

    /**
     * The first page could not be loaded.
     */
    default void onLoadError() {
    }

    /**
     * A later page could not be loaded.
     */
    default void onLoadMoreFailed() {
    }

    /**
     * The first page of a user's posts (PostListPresenter), replacing what was shown.
     */
    default void onPostsLoaded(List<TopicBase> posts) {
    }

    /**
     * A later page of a user's posts; null when it could not be loaded.
     */
    default void onMorePostsLoaded(List<TopicBase> posts) {
    }

    /**
     * A first page arrived; the refresh indicator stops.
     */
    default void onRefreshStopped() {
    }

    /**
     * The first page could not be loaded (PostListPresenter).
     */
    default void onRefreshFailed() {
    }

    /**
     * A page of a user's own posts with their total (MyPostPresenter); null when it could not be
     * loaded.
     */
    default void onPostsLoaded(TopicsResponse response) {
    }

    /**
     * The answer to a like or unlike of a listed post; null when the call failed.
     */
    @Override
    default void onLikeResult(LikeResult result) {
    }

    /**
     * The first page could not be loaded (the snapshot lists).
     */
    default void onLoadFailed() {
    }

    /**
     * The first page of a user's snapshots (ForumPagePresenter), replacing what was shown.
     */
    default void onRefreshLoaded(List<TopicBase> posts) {
    }

    /**
     * A later page of a user's snapshots; empty or null ends the paging.
     */
    default void onMoreLoaded(List<TopicBase> posts) {
    }

    /**
     * A first page arrived or failed; the refresh indicator stops.
     */
    default void onRefreshComplete() {
    }
}
