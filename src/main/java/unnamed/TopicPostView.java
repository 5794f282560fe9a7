package unnamed;

import com.hihonor.community.bean.ForumItem;

import java.util.List;

/**
 * The post editor as TopicPostPresenter sees it.
 */
public interface TopicPostView {
    /**
     * A new topic was sent; an empty topic id means it was not created.
     */
    void onPostResult(CreateTopicResponse result);

    /**
     * The sub-sections of the chosen section; null or empty when there are none.
     */
    void onSubForumsLoaded(List<ForumItem> itemList);

    /**
     * An edited topic was saved (true) or not (false).
     */
    void onPostStatus(boolean status);
}
