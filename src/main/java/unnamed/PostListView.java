package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A screen that shows a paged list of posts. Each list screen overrides the callbacks its
 * presenter makes; the rest stay empty.
 */
public interface PostListView {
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
}
