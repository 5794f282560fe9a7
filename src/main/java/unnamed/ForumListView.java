package unnamed;

import com.hihonor.community.bean.ForumInfo;

import java.util.List;

/**
 * Receives the forums that can become tabs on the Recommend page.
 */
public interface ForumListView {
    /**
     * forums is null when the load failed.
     */
    void onForumListLoaded(List<ForumInfo> forums, boolean isPullDownRefresh);
}
