package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the splash screen: its banner, the check of the stored token (answers a fresh JWT in
 * resultMsg) and the check of the user's privacy agreement.
 */
public interface UserApi {
    @POST("forum/banners")
    Observable<BannerData> getBanners(@Body RequestBody params);

    @POST("user/refreshtoken")
    Observable<BaseResponse> logout(@Body RequestBody params);

    @POST("user/checkprotection")
    Observable<BaseResponse> removeProtection(@Body RequestBody params);
}
