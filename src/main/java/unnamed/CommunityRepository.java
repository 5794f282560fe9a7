/*
 * Builds community-forum requests and returns them as RxJava Observables tied to an activity's
 * lifecycle. Each fetch method places its parameters into a HashMap, turns the map into a JSON
 * request body with HttpManager.toJsonRequestBody, and calls one of five service interfaces that
 * the constructor creates from the same context. Every stream then passes through
 * RxTransformers.defaultTransformer and afterwards through bindUntilEvent(DESTROY), so it ends
 * when the owning activity is destroyed. The only state shared between calls is these services and
 * the lifecycle provider, and both are set once in the constructor. The constructor must be given
 * an activity that is also a LifecycleProvider.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.modulebase.net.HttpManager;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observable;

public class CommunityRepository {
    private ForumApi moduleService;
    private LikeApi likeService;
    private BannerApi bannerService;
    private ForumSortApi sortService;
    private FavoriteApi favoriteService;
    private LifecycleProvider<Enum> lifecycleProvider;

    public CommunityRepository(Context context) {
        // The context must also implement LifecycleProvider, or this cast throws
        // ClassCastException.
        this.lifecycleProvider =(LifecycleProvider<Enum>) context;
        // Each service field gets its own HttpManager.init(context).createService call, one per
        // API interface.
        this.moduleService = HttpManager.init(context).createService(ForumApi.class);
        this.bannerService = HttpManager.init(context).createService(BannerApi.class);
        this.sortService = HttpManager.init(context).createService(ForumSortApi.class);
        this.favoriteService = HttpManager.init(context).createService(FavoriteApi.class);
        this.likeService = HttpManager.init(context).createService(LikeApi.class);
    }

    /**
     * When sort is null or empty, "doSort" is left out, so the request goes out with an empty
     * parameter map rather than an empty value.
     */
    public Observable<UserInfoResponse> fetchSorted(String sort) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(sort)) {
            paramsMap.put("doSort", sort);
        }

        // The lifecycle binding is composed after the default transformer, so it wraps the whole
        // chain; every other method in this class follows the same order.
        return this.sortService.listCategoryForums(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<BannerData> fetchBanners(int bannerType) {

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The int is boxed into the map as an Integer. fetchHomeBanners performs this same call
        // with the value fixed at 11.
        paramsMap.put("bannerType", bannerType);

        return this.bannerService.getBanners(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<IndexTopicsResponse> fetchPage(int pageNum) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageNum);

        return this.moduleService.getTopics(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<ForumDetailResponse> fetchPageByType(String type, int pageNum, String fieldId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageNum);
        paramsMap.put("type", type);

        // The comparison is exact and case-sensitive. Any type other than "Home", including null,
        // also sends fieldId, e.g. ("News", 2, "f1") sends pageIndex 2, type News and fieldId f1.
        if (!TextUtils.equals(type, "Home")) {
            paramsMap.put("fieldId", fieldId);
        }

        return this.moduleService.getNews(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * This is the only request that sends no body; getHotTopics takes no parameters.
     */
    public Observable<HotTopicResponse> fetchCategories() {
        return this.moduleService.getHotTopics().compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<BannerData> fetchHomeBanners() {

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bannerType", 11);

        return this.bannerService.getBanners(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<StarredPostsResponse> fetchStarredPosts(int pageNum) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // loginUserId is added only while ThirdAccountManager holds an open id. A signed-out
        // user's request omits the key instead of sending null.
        if(ThirdAccountManager.getInstance().getOpenId() != null){
            paramsMap.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        }

        // queryType goes out here as the string "star", whereas fetchLikedPosts sends an int
        // supplied by the caller.
        paramsMap.put("queryType", "star");
        paramsMap.put("pageIndex", pageNum);
        return this.favoriteService.getFavoritePosts(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    public Observable<TopicsResponse> fetchLikedPosts(String loginUserId, int queryType, int pageNum, int pageSize) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Unlike fetchStarredPosts, loginUserId is put as given, with no null check.
        paramsMap.put("loginUserId", loginUserId);
        paramsMap.put("queryType", queryType);
        paramsMap.put("pageIndex", pageNum);
        paramsMap.put("pageSize", pageSize);
        return this.likeService.getLikedPosts(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * A page of the posts by the users and in the sections that openId follows.
     */
    public Observable<TopicsResponse> fetchFollowTopics(String openId, int pageNum, int pageSize) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("loginUserId", openId);
        paramsMap.put("pageIndex", pageNum);
        paramsMap.put("pageSize", pageSize);
        return this.moduleService.getFollowTopics(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * A page of recommended users, with the signed-in user's follow state towards each.
     */
    public Observable<SuperUsersResponse> fetchSuperUsers(int pageNum) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageNum);
        // This uses the same optional loginUserId rule as fetchStarredPosts; without it the page
        // is still requested, just without follow state for a user.
        if (ThirdAccountManager.getInstance().getOpenId() != null) {
            paramsMap.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        }
        return this.moduleService.getSuperUsers(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }
}
