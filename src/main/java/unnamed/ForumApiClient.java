/*
 * Fetches one page of a user's followers or followings from the forum server. Each public method
 * builds the same JSON body through page and passes it to the matching Retrofit call of Service.
 * The result goes through RxTransformers.defaultTransformer and is returned unsubscribed, so
 * nothing is sent until the caller subscribes.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.FollowersListBean;
import com.hihonor.community.bean.FollowingsListBean;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A user's followers and the users he follows, a page at a time, answered on the main thread.
 */
public class ForumApiClient {

    /**
     * Retrofit endpoints; both take the same paging body and differ only in path and answer type.
     */
    interface Service {
        @POST("user/followers")
        Observable<FollowersListBean> getFollowers(@Body RequestBody body);

        @POST("user/followings")
        Observable<FollowingsListBean> getFollowings(@Body RequestBody body);
    }

    private final Service service;

    public ForumApiClient(Context context) {
        service = HttpManager.init(context).createService(Service.class);
    }

    /**
     * pageIndex and pageSize are sent as the strings given, and the signed-in user's open id is
     * read at each call and added as loginUserId.
     */
    private static RequestBody page(String userId, String pageIndex, String pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        return HttpManager.toJsonRequestBody(map);
    }

    public Observable<FollowersListBean> getFollowers(String userId, String pageIndex, String pageSize) {
        return service.getFollowers(page(userId, pageIndex, pageSize))
                .compose(RxTransformers.<FollowersListBean>defaultTransformer());
    }

    public Observable<FollowingsListBean> getFollowings(String userId, String pageIndex, String pageSize) {
        return service.getFollowings(page(userId, pageIndex, pageSize))
                .compose(RxTransformers.<FollowingsListBean>defaultTransformer());
    }
}
