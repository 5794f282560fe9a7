/*
 * Builds account-related observables on a UserApi service created by HttpManager. Each method puts
 * its arguments in a map, sends the map as a JSON request body, and binds the returned call to the
 * activity lifecycle, so it completes at the chosen event. The methods differ in how they check
 * result codes and pick threads.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.ExceptionHandlerFunc;
import com.hihonor.community.modulebase.net.HttpManager;
import com.hihonor.community.modulebase.net.ResultCodeCheckFunc;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserRepository {
    private UserApi api;
    private Context context;
    private LifecycleProvider<Enum> lifecycleProvider;

    public UserRepository(Context context) {
        this.context = context;
        // The Context must also be a LifecycleProvider; any other context makes this cast throw
        // ClassCastException.
        lifecycleProvider = (LifecycleProvider<Enum>) context;
        api = HttpManager.init(context).createService(UserApi.class);
    }

    /**
     * 获取banner
     * type = 5
     */
    public Observable<BaseResponse> getBanners() {
        Map<String, Object> map = new HashMap();
        map.put("bannerType", 5);
        // The handler needs the context set before use; onErrorResumeNext below swaps a failed
        // stream for whatever it returns.
        ExceptionHandlerFunc exceptionHandlerFunc = new ExceptionHandlerFunc();
        exceptionHandlerFunc.setContext(context);
        // The result code is checked before errors are handled, so a bad code also goes through
        // the handler. There is no observeOn here, unlike removeProtection, and the stream ends at
        // the activity's PAUSE event rather than DESTROY.
        return api.getBanners(HttpManager.toJsonRequestBody(map))
                .map(new ResultCodeCheckFunc())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(exceptionHandlerFunc)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.PAUSE));
    }

    /**
     * 注销
     *
     * @param loginUserId
     * @param deviceId
     */
    public Observable<BaseResponse> removeProtection(String loginUserId, String deviceId) {
        Map<String, Object> map = new HashMap();
        map.put("loginUserId", loginUserId);
        map.put("protOwner", deviceId);
        // deviceId is sent under the key protOwner next to loginUserId, as a JSON body. The answer
        // reaches the observer whatever its result code: BannerPresenter.checkSignIn reads the code.
        return api.removeProtection(HttpManager.toJsonRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * 退出登录接口
     *
     * @param jwt
     * @param loginUserId
     */
    public Observable<BaseResponse> logout(String jwt, String loginUserId) {
        Map<String, Object> map = new HashMap();
        map.put("jwt", jwt);
        map.put("loginUserId", loginUserId);
        // Threading and error handling come entirely from RxTransformers.defaultTransformer, and
        // the call is bound until the activity's DESTROY event.
        return api.logout(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
    }
}
