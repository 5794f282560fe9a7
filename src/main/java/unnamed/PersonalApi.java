package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Me tab's calls: the signed-in user's profile summary, unread counts, nickname, medals and
 * push setting. Each takes a JSON body with the acting user's loginUserId.
 */
public interface PersonalApi {

    @POST("user/info")
    Observable<PersonalInfo> getPersonalInfo(@Body RequestBody params);

    @POST("user/unreadcount")
    Observable<UnreadCount> getUnreadCount(@Body RequestBody params);

    @POST("user/updatename")
    Observable<BaseResponse> updateName(@Body RequestBody params);

    @POST("user/medals")
    Observable<MedalListResponse> getMedals(@Body RequestBody params);

    @POST("user/medal/detail")
    Observable<MedalDetailResponse> getMedalDetail(@Body RequestBody params);

    @POST("user/medal/receive")
    Observable<BaseResponse> receiveMedal(@Body RequestBody params);

    @POST("user/pushsetting")
    Observable<BaseResponse> setPushType(@Body RequestBody params);

    /** The stored push setting code comes back in resultMsg. */
    @POST("user/getpushsetting")
    Observable<BaseResponse> getPushType(@Body RequestBody params);
}
