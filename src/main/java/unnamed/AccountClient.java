package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Signs the user in to the forum with the token of his sign-in account (the answer carries the
 * JWT of the session), and out again.
 */
public class AccountClient {

    interface Service {
        @POST("user/login")
        Observable<UserProfile> login(@Body RequestBody body);

        @POST("user/logout")
        Observable<BaseResponse> logout(@Body RequestBody body);
    }

    private final Service service;

    public AccountClient(Context context) {
        service = HttpManager.init(context).createService(Service.class);
    }

    /**
     * tokenType tells how the server checks the token (the kind of sign-in account); appInfo
     * describes this client and is sent as it is.
     */
    public Observable<UserProfile> login(String token, String tokenType, String site, Object appInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("tokenType", tokenType);
        map.put("site", site);
        map.put("appInfo", appInfo);
        return service.login(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<UserProfile>defaultTransformer());
    }

    /**
     * Ends the session the JWT header names.
     */
    public Observable<BaseResponse> logout() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        return service.logout(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<BaseResponse>defaultTransformer());
    }
}
