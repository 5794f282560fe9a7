/*
 * Drives the check-in page for one account by sending today's-state, reward-tile and check-in
 * requests to SignApi. Each request body holds only loginUserId, set to the openId given at
 * construction. Every call passes through RxTransformers.defaultTransformer, so the view is called
 * on the main thread and failure result codes arrive as errors. The two loaders share onSignError,
 * so the view cannot tell which of them failed, while doSign always answers through onSignResult.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The check-in page: today's state (user/signinfo), the reward tiles (user/signconfig) and the
 * check-in (user/usersign) of one account.
 */
public class SignPresenter {
    private final SignApi api;
    /**
     * Fixed for the presenter's lifetime; checking in another account needs a new presenter.
     */
    private final String openId;
    private final SignView view;

    public SignPresenter(Context context, String openId, SignView view) {
        this.api = HttpManager.init(context).createService(SignApi.class);
        this.openId = openId;
        this.view = view;
    }

    /**
     * Builds a new body for each request, always with the single loginUserId field.
     */
    private okhttp3.RequestBody body() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        return HttpManager.toJsonRequestBody(params);
    }

    public void loadSignStatus() {
        api.getSignInfo(body())
                .compose(RxTransformers.<SignInResponse>defaultTransformer())
                .subscribe(new Observer<SignInResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SignInResponse response) {
                        // The whole response goes to the view, which reads status and signStatus
                        // itself.
                        view.updateSignButton(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSignError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadSignList() {
        api.getSignConfig(body())
                .compose(RxTransformers.<SignConfigResponse>defaultTransformer())
                .subscribe(new Observer<SignConfigResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SignConfigResponse response) {
                        // Only the reward tiles reach the view; the dayPoints of the response are
                        // not passed on. If the server omits the list, the view gets null.
                        view.showSignList(response.getSignInfos());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same callback as a failed status load.
                        view.onSignError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The view gets (true, 1) on success, else false with the server's code.
     */
    public void doSign() {
        api.getUserSign(body())
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // onNext is reached only after ResultCodeCheckFunc accepted the result
                        // code.
                        view.onSignResult(true, response.getResultCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A LoginException keeps its code, so the view can react to the server's
                        // reason, such as an earlier check-in; any other throwable is reported
                        // with code 0.
                        view.onSignResult(false, e instanceof LoginException ? ((LoginException) e).code : 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
