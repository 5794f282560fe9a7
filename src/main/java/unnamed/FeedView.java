package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.BannerBean;
import com.hihonor.community.bean.ImageTopic;
import com.hihonor.community.bean.UserRankItem;

import java.util.List;

/**
 * The home feed screen as FeedPresenter sees it. A failed header call hands null to its callback.
 */
public interface FeedView {
    void onBannersLoaded(List<Banner> banners);

    void onSpeedGatesLoaded(List<Banner> banners);

    void onHonorNewsLoaded(List<BannerBean> newsData);

    void onHotPostsLoaded(List<ImageTopic> data);

    /**
     * First page of the recommend feed, with the recommended-users strip among the topics.
     */
    void onRecommendLoaded(List<MultiItemEntity> data);

    /**
     * A later page of the recommend feed.
     */
    void onMoreItemsLoaded(List<MultiItemEntity> data);

    /**
     * A later page of the recommend feed failed.
     */
    void onFollowFailed();

    /**
     * First page of the "For you" feed.
     */
    void onPageLoaded(List<MultiItemEntity> data);

    /**
     * A later page of the "For you" feed.
     */
    void onFollowLoaded(List<MultiItemEntity> data);

    /**
     * A later page of the "For you" feed failed.
     */
    void onFollowLoadFailed();

    /**
     * The first page of either feed failed.
     */
    void onLoadFailed(boolean isRefreshOrLoadMore);

    void onSuperUsersLoaded(List<UserRankItem> data);
}
