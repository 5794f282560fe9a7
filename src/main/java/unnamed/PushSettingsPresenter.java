/*
 * Reads and writes the signed-in user's push setting code through PersonalApi and reports it to a
 * PushSettingsView. Both calls build a JSON body keyed by the current openId and raise the view's
 * loading state before sending. Each answer or error then lowers that state again. Only a
 * successful answer reaches onSettingsLoaded; a refusal is ignored and an error is only logged, so
 * the view keeps showing its previous value.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The push setting of the signed-in user (user/pushsetting, read back by user/getpushsetting):
 * one code from "0" none to "7" all kinds (PushSettingsActivity packs its three switches into it).
 */
public class PushSettingsPresenter {
    private final PersonalApi api;
    private final PushSettingsView view;

    public PushSettingsPresenter(Context context, PushSettingsView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * Hands the stored code to the view; the server returns it in resultMsg.
     */
    public void loadSettings() {
        HashMap<String, Object> params = new HashMap<>();
        // The id is read again on each call, so the request always names whoever is signed in at
        // that moment.
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        // Raised before subscribing; both onNext and onError below lower it again.
        view.onLoadingChanged(true);
        api.getPushType(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Lowered before the success check, so a refused answer also ends the
                        // loading state.
                        view.onLoadingChanged(false);
                        if (response.isSuccess()) {
                            // A refused answer leaves the view's shown setting untouched.
                            view.onSettingsLoaded(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("PushSettingsPresenter", "push setting not loaded: " + e.getMessage());
                        view.onLoadingChanged(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setPushType(final String pushType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        // Sent exactly as the caller gave it; this method does not check the value.
        params.put("pushType", pushType);
        view.onLoadingChanged(true);
        api.setPushType(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        view.onLoadingChanged(false);
                        if (response.isSuccess()) {
                            // The save answer carries no setting of its own, so the view is given
                            // the code that was sent, captured through the final parameter.
                            view.onSettingsLoaded(pushType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("PushSettingsPresenter", "push setting not saved: " + e.getMessage());
                        view.onLoadingChanged(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
