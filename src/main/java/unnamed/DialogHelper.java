package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Source of the privacy agreement state: asks the server for the current agreement of this kind of
 * user (its version, pact id, policy and agreement URLs and hint).
 */
public class DialogHelper {
    private final Context context;

    /**
     * The privacy calls of the server.
     */
    public interface PrivacyApi {
        @POST("user/privacy/info")
        Observable<PrivacyInfo> getPrivacyInfo(@Body RequestBody params);

        @POST("user/privacy/agreement")
        Observable<BaseResponse> getAgreement(@Body RequestBody params);

        @POST("user/privacy/signpact")
        Observable<BaseResponse> signPact(@Body RequestBody params);
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Emits the server's agreement state on the main thread, or an error when the call fails or
     * the server answers a failure code.
     */
    public Observable<PrivacyInfo> requestPrivacyInfo(String userType) {
        Map<String, Object> map = new HashMap<>();
        map.put("userType", userType);
        return HttpManager.init(context).createService(PrivacyApi.class)
                .getPrivacyInfo(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<PrivacyInfo>defaultTransformer());
    }
}
