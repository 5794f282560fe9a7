/*
 * Makes two separate requests through PersonalApi, each with a JSON body built per call.
 * loadMedalDetail answers MedalView.onPostDataLoaded with the medal's progress, and receiveMedal
 * answers onUserInfoChanged with the server's whole reply. The presenter holds only its service
 * and its view, so the calls may come in any order and may overlap.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * One medal: its progress (user/medal/detail) and claiming it (user/medal/receive). Failures reach
 * the view as null.
 */
public class MedalPresenter {
    private final PersonalApi api;
    private final MedalView view;

    public MedalPresenter(Context context, MedalView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * The body carries the viewer (loginUserId), the medal's owner (userId) and the medal itself
     * as medalType plus medalId.
     */
    public void loadMedalDetail(String openId, String userId, String medalType, String medalId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", userId);
        params.put("medalType", medalType);
        params.put("medalId", medalId);
        api.getMedalDetail(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<MedalDetailResponse>defaultTransformer())
                .subscribe(new Observer<MedalDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MedalDetailResponse response) {
                        // A reply with no medalProgress also reaches the view as null, so the view
                        // cannot tell it apart from a failed call.
                        view.onPostDataLoaded(response.getMedalProgress());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MedalPresenter", "medal not loaded: " + e.getMessage());
                        view.onPostDataLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only loginUserId and medalId are sent; unlike loadMedalDetail, the body has no userId or
     * medalType.
     */
    public void receiveMedal(String openId, String medalId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("medalId", medalId);
        api.receiveMedal(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The whole BaseResponse is handed on, which leaves the view to read its
                        // result.
                        view.onUserInfoChanged(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadMedalDetail, a failure here is not logged; the view only
                        // receives null.
                        view.onUserInfoChanged(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
