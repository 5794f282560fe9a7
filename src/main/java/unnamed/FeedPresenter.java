/*
 * Each load method subscribes to one CommunityRepository call and hands the result to one FeedView
 * callback; the repository and the view are the only shared state, and the calls may run in any
 * order. Header calls (banners, speed gates, news, hot posts) and the super-users call report null
 * on failure. The feed pages split page one from later pages and pick a different failure callback
 * for each. loadRecommend zips the first topic page with the first super-users page so both reach
 * the view as one list.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.ResultList;
import com.hihonor.community.bean.UserRankItem;
import com.hihonor.community.modulebase.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

/**
 * Loads the home feed: the banner carousel, the speed gates, the news headlines, the hot posts,
 * the recommend feed (with the recommended-users strip) and the "For you" feed.
 */
public class FeedPresenter {
    /** bannerType of the speed gates under the carousel. */
    private static final int SPEED_GATE_TYPE = 12;
    /** The recommended-users strip goes after this many topics of the first page. */
    private static final int SUPER_USER_POSITION = 3;

    private final CommunityRepository repository;
    private final FeedView view;

    public FeedPresenter(Context context, FeedView view) {
        this.repository = new CommunityRepository(context);
        this.view = view;
    }

    public void loadBanners() {
        repository.fetchHomeBanners().subscribe(new ResultCallback<BannerData>() {
            @Override
            public void onNext(BannerData data) {
                view.onBannersLoaded(data.getBanners());
            }

            @Override
            public void onError(Throwable e) {
                view.onBannersLoaded(null);
            }
        });
    }

    public void loadSpeedGates() {
        // Same BannerData shape as the carousel, but asked for by bannerType 12, so the view gets
        // the gate list, or null, through its own callback.
        repository.fetchBanners(SPEED_GATE_TYPE).subscribe(new ResultCallback<BannerData>() {
            @Override
            public void onNext(BannerData data) {
                view.onSpeedGatesLoaded(data.getBanners());
            }

            @Override
            public void onError(Throwable e) {
                view.onSpeedGatesLoaded(null);
            }
        });
    }

    public void loadHonorNews() {
        // The news headlines are the forumInfo of the first page of the "Home" type; the third
        // argument is left null.
        repository.fetchPageByType("Home", 1, null).subscribe(new ResultCallback<ForumDetailResponse>() {
            @Override
            public void onNext(ForumDetailResponse response) {
                view.onHonorNewsLoaded(response.getForumInfo());
            }

            @Override
            public void onError(Throwable e) {
                view.onHonorNewsLoaded(null);
            }
        });
    }

    public void loadHotPosts() {
        repository.fetchCategories().subscribe(new ResultCallback<HotTopicResponse>() {
            @Override
            public void onNext(HotTopicResponse response) {
                view.onHotPostsLoaded(response.getHotTopics());
            }

            @Override
            public void onError(Throwable e) {
                view.onHotPostsLoaded(null);
            }
        });
    }

    /**
     * First page of the recommend feed. The first page of recommended users goes in as one strip;
     * when the users can't be had the topics still show.
     */
    public void loadRecommend() {
        // A failed users call is replaced by an empty response, so zip still emits and the topics
        // show without the strip; only a failure of the topics call reaches onError.
        Observable<SuperUsersResponse> users = repository.fetchSuperUsers(1)
                .onErrorReturnItem(new SuperUsersResponse());
        Observable.zip(repository.fetchPage(1), users,
                new BiFunction<IndexTopicsResponse, SuperUsersResponse, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(IndexTopicsResponse topics, SuperUsersResponse superUsers) {
                        List<MultiItemEntity> items = toItems(topics.getIndexTopicInfos());
                        // The strip is added only when the users list is present and non-empty, so
                        // the empty fallback adds nothing.
                        if (superUsers.getUsers() != null && !superUsers.getUsers().isEmpty()) {
                            ResultList<UserRankItem> strip = new ResultList<>();
                            strip.setResultList(superUsers.getUsers());
                            // Inserting at min(3, size) keeps the index in range: with 10 topics
                            // the strip becomes item 4, after three topics; with 2 topics it goes
                            // at index 2, the end of the list.
                            items.add(Math.min(SUPER_USER_POSITION, items.size()), strip);
                        }
                        return items;
                    }
                }).subscribe(new ResultCallback<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> items) {
                        view.onRecommendLoaded(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the topics call fails, so the whole first page is reported
                        // as failed with true.
                        view.onLoadFailed(true);
                    }
                });
    }

    public void loadMoreRecommend(int page) {
        repository.fetchPage(page).subscribe(new ResultCallback<IndexTopicsResponse>() {
            @Override
            public void onNext(IndexTopicsResponse response) {
                view.onMoreItemsLoaded(toItems(response.getIndexTopicInfos()));
            }

            @Override
            public void onError(Throwable e) {
                // A later recommend page reports through onFollowFailed; unlike the first page,
                // onLoadFailed is not called.
                view.onFollowFailed();
            }
        });
    }

    /**
     * Posts of the users and sections the signed-in user follows. Page 1 replaces the list, later
     * pages are appended.
     */
    public void loadFollowPosts(String openId, final int page, int pageSize) {
        repository.fetchFollowTopics(openId, page, pageSize).subscribe(new ResultCallback<TopicsResponse>() {
            @Override
            public void onNext(TopicsResponse response) {
                List<MultiItemEntity> items = toItems(response.getTopics());
                // page decides replace versus append: page 1 goes to onPageLoaded and any other
                // value to onFollowLoaded; the same test picks the failure callback below.
                if (page == 1) {
                    view.onPageLoaded(items);
                } else {
                    view.onFollowLoaded(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (page == 1) {
                    view.onLoadFailed(true);
                } else {
                    view.onFollowLoadFailed();
                }
            }
        });
    }

    public void loadSuperUsers(int page) {
        repository.fetchSuperUsers(page).subscribe(new ResultCallback<SuperUsersResponse>() {
            @Override
            public void onNext(SuperUsersResponse response) {
                view.onSuperUsersLoaded(response.getUsers());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the view gets null, as with the header calls.
                view.onSuperUsersLoaded(null);
            }
        });
    }

    /**
     * Copies into a new ArrayList so callers get a mutable list (loadRecommend inserts the strip
     * into it), and a null topic list becomes an empty one instead of reaching the view as null.
     */
    private static List<MultiItemEntity> toItems(List<? extends MultiItemEntity> topics) {
        List<MultiItemEntity> items = new ArrayList<>();
        if (topics != null) {
            items.addAll(topics);
        }
        return items;
    }
}
