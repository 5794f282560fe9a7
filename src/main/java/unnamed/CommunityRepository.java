package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

public class CommunityRepository {
    private ForumApi moduleService;
    private LikeApi likeService;
    private BannerApi bannerService;
    private ForumSortApi sortService;
    private FavoriteApi favoriteService;
    private LifecycleEventProvider<Enum> lifecycleProvider;

    public CommunityRepository(Context context) {
        // The context must also implement LifecycleEventProvider, or this cast throws
        // ClassCastException.
        this.lifecycleProvider =(LifecycleEventProvider<Enum>) context;
        this.moduleService = HttpManager.init(context).createService(ForumApi.class);
        this.bannerService = HttpManager.init(context).createService(BannerApi.class);
        this.sortService = HttpManager.init(context).createService(ForumSortApi.class);
        this.favoriteService = HttpManager.init(context).createService(FavoriteApi.class);
        this.likeService = HttpManager.init(context).createService(LikeApi.class);
    }

    public RxObservable<UserInfoResponse> fetchSorted(String sort) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // A null or empty sort leaves doSort out of the request body entirely.
        if (!TextUtils.isEmpty(sort)) {
            paramsMap.put("doSort", sort);
        }

        // Every request is bound to the provider's DESTROY event, so its stream ends when the
        // provider is destroyed.
        return this.sortService.listCategoryForums(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<BannerData> fetchBanners(int bannerType) {

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bannerType", bannerType);

        return this.bannerService.getBanners(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<IndexTopicsResponse> fetchPage(int pageNum) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageNum);

        return this.moduleService.getTopics(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<ForumDetailResponse> fetchPageByType(String type, int pageNum, String fieldId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageNum);
        paramsMap.put("type", type);

        // fieldId is sent for every type other than exactly "Home", including a null type.
        if (!TextUtils.equals(type, "Home")) {
            paramsMap.put("fieldId", fieldId);
        }

        return this.moduleService.getNews(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<HotTopicResponse> fetchCategories() {
        return this.moduleService.getHotTopics().compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<BannerData> fetchHomeBanners() {

        HashMap<String, Object> paramsMap = new HashMap<>();
        // Same request as fetchBanners(11).
        paramsMap.put("bannerType", 11);

        return this.bannerService.getBanners(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<StarredPostsResponse> fetchStarredPosts(int pageNum) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // loginUserId is left out when there is no open id, so the query is sent without a user.
        if(ThirdAccountManager.getInstance().getOpenId() != null){
            paramsMap.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        }

        paramsMap.put("queryType", "star");
        paramsMap.put("pageIndex", pageNum);
        return this.favoriteService.getFavoritePosts(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }

    public RxObservable<TopicsResponse> fetchLikedPosts(String loginUserId, int queryType, int pageNum, int pageSize) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Unlike fetchStarredPosts, loginUserId is always put, even when it is null.
        paramsMap.put("loginUserId", loginUserId);
        paramsMap.put("queryType", queryType);
        paramsMap.put("pageIndex", pageNum);
        paramsMap.put("pageSize", pageSize);
        return this.likeService.getLikedPosts(HttpManager.toJsonRequestBody(paramsMap)).compose(RxTransformers.defaultTransformer()).compose(this.lifecycleProvider.bindUntilEvent(LifecycleEvent.DESTROY));
    }
}
