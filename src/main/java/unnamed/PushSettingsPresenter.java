package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The push setting of the signed-in user (user/pushsetting): "0" none up to "7" all kinds
 * (comments 1, private messages 2, notifications 4).
 */
public class PushSettingsPresenter {
    private final PersonalApi api;
    private final PushSettingsView view;

    public PushSettingsPresenter(Context context, PushSettingsView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    public void setPushType(final String pushType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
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
                        view.onSettingsLoaded(pushType);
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
