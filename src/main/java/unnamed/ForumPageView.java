package unnamed;

import com.hihonor.community.bean.ForumCategoryBean;

import java.util.List;

/**
 * Receives the forum categories with their sections. The forum tab shows them
 * (ForumPagePresenter.loadForumList); the post editor fills its pickers with them
 * (requestCategories). Each screen overrides the callback it asks for.
 */
public interface ForumPageView {
    /**
     * categories is null when the load failed.
     */
    default void showTopics(List<ForumCategoryBean> categories) {
    }

    default void onCategoriesLoaded(List<ForumCategoryBean> categories) {
    }
}
