/*
 * Both calls build a small map, turn it into a request body with HttpManager.toJsonRequestBody,
 * and post it through the privacy service. api() creates that service from HttpManager on each
 * call rather than keeping it. loadAgreement reports through onLinkClick together with the type it
 * was asked for, so a view with requests for both texts in flight can tell the answers apart.
 * signPact reports only a yes/no through onPactResult. No state is kept between requests.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fetches the agreement texts (1 user agreement, 2 privacy policy) as HTML and signs the privacy
 * pact of a signed-in user on the server. Results go to the PrivacyCallback on the main thread.
 */
public class AgreementPresenter {
    private final Context context;
    private final PrivacyCallback callback;

    public AgreementPresenter(Context context, PrivacyCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private DialogHelper.PrivacyApi api() {
        return HttpManager.init(context).createService(DialogHelper.PrivacyApi.class);
    }

    /**
     * The HTML comes back in the answer's resultMsg; a failure hands an empty text to the view.
     */
    public void loadAgreement(final int type) {
        Map<String, Object> map = new HashMap<>();
        // The type goes in as an int, for example 2 for the privacy policy.
        map.put("type", type);
        api().getAgreement(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        callback.onLinkClick(type, response.getResultMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("AgreementPresenter", "loadAgreement: " + e.getMessage());
                        // An empty string rather than null, so the view always receives a text and
                        // can detect failure by its emptiness.
                        callback.onLinkClick(type, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void signPact(String openId, String pactId, String userType, boolean agree) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginUserId", openId);
        map.put("pactId", pactId);
        map.put("userType", userType);
        // The flag is sent as the string "1" or "0"; agree=false sends "0".
        map.put("agree", agree ? "1" : "0");
        api().signPact(HttpManager.toJsonRequestBody(map))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only resultCode 1 (SUCCESS) counts as signed; any other code that
                        // reaches onNext reports false, the same as an error.
                        callback.onPactResult(response.getResultCode() == BaseResponse.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("AgreementPresenter", "signPact: " + e.getMessage());
                        callback.onPactResult(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
