package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each call takes the same JSON request body and returns its response as an Observable.
 */
public interface SignApi {

    @POST("user/signinfo")
    Observable<SignInResponse> getSignInfo(
            @Body RequestBody params);

    @POST("user/follow")
    Observable<FollowResponse> getFollowList(
            @Body RequestBody params
    );

    @POST("user/usersign")
    Observable<BaseResponse> getUserSign(
            @Body RequestBody params);

    @POST("user/signconfig")
    Observable<SignConfigResponse> getSignConfig(
            @Body RequestBody params);
}
