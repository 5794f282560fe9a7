/*
 * Callback contract a content screen implements so a presenter can push pages with banners, recent
 * contracts, following users, search results, an empty state and the loading indicator.
 */
package unnamed;

import com.hihonor.community.bean.BannerBean;
import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.TopicBase;

import java.util.List;

public interface ContentListView {
    void showPage(boolean isLoadMore, List<BannerBean> bannerBeans);

    void showRecentContracts(List<ForumCategoryBean> contracts);

    void showFollowingUsers(List<TopicBase> users);

    void showSearchResults(List<TopicBase> users);

    void showEmpty();

    void setLoading(boolean isLoading);
}
