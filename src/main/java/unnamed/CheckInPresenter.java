/*
 * Both requests send the same body, built afresh by body() from openId as loginUserId.
 * loadCheckInStatus passes the server's SignInResponse to the view and calls onCheckInFailed with
 * null on an error. checkIn reports through onCheckInResult with a flag and a code: any answer
 * that reaches onNext counts as success and carries its resultCode, while an error gives false
 * with the code of a LoginException, or 0 for any other failure.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The daily check-in of one account: today's state (user/signinfo) and the check-in itself
 * (user/usersign).
 */
public class CheckInPresenter {
    private final SignApi api;
    private final String openId;
    private final CheckInView view;

    public CheckInPresenter(Context context, String openId, CheckInView view) {
        this.api = HttpManager.init(context).createService(SignApi.class);
        this.openId = openId;
        this.view = view;
    }

    private okhttp3.RequestBody body() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        return HttpManager.toJsonRequestBody(params);
    }

    public void loadCheckInStatus() {
        api.getSignInfo(body())
                .compose(RxTransformers.<SignInResponse>defaultTransformer())
                .subscribe(new Observer<SignInResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SignInResponse response) {
                        // The response goes to the view as received; reading its status is left to
                        // the view.
                        view.onCheckInStatus(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null rather than the error, so the view gets no details of the failure.
                        view.onCheckInFailed(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The view gets (true, 1) on success, else false with the server's code (for example when
     * the user already checked in today).
     */
    public void checkIn() {
        api.getUserSign(body())
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The flag is true for any answer reaching onNext; the code passed with it
                        // is the server's own resultCode.
                        view.onCheckInResult(true, response.getResultCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a LoginException carries a code: one with code 100120002 gives
                        // (false, 100120002), while a timeout or any other exception gives (false,
                        // 0).
                        view.onCheckInResult(false, e instanceof LoginException ? ((LoginException) e).code : 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
