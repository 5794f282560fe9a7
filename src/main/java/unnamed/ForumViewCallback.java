package unnamed;

import com.hihonor.community.bean.ForumItem;

import java.util.List;

/**
 * Receives a section's sub-categories (ForumDataLoader.loadUserInfo); null when the load failed.
 */
public interface ForumViewCallback {
    default void showCategories(List<ForumItem> categories) {
    }
}
