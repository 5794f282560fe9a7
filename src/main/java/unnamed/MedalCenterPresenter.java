/*
 * Sends the viewer's id, the shown user's id and a query type to PersonalApi.getMedals as one JSON
 * body, then hands the result to a MedalView through onNoticesLoaded. Each call builds its own
 * request and subscriber. The presenter keeps no state between calls beyond its service and its
 * view.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the medal centre: the user's latest medal and every medal by kind (user/medals). A failed
 * call reaches the view as (null, null).
 */
public class MedalCenterPresenter {
    private final PersonalApi api;
    private final MedalView view;

    public MedalCenterPresenter(Context context, MedalView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * openId goes out as loginUserId (the viewer) and userId as the user whose medals are shown;
     * queryType is passed through unchanged.
     */
    public void loadMedals(String openId, String userId, String queryType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", userId);
        params.put("queryType", queryType);
        api.getMedals(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<MedalListResponse>defaultTransformer())
                .subscribe(new Observer<MedalListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MedalListResponse response) {
                        // A response without medalInfo yields a null latest medal, while the list
                        // is passed on as it is and may itself be null.
                        view.onNoticesLoaded(response.getMedalInfo() == null ? null
                                : response.getMedalInfo().getLastMedal(), response.getMedalList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MedalCenterPresenter", "medals not loaded: " + e.getMessage());
                        view.onNoticesLoaded(null, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
