package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a user's medal summary for the Me tab's medal row (user/medals); the view gets null when
 * the call failed.
 */
public class UserStatsPresenter {
    private final PersonalApi api;
    private final PersonalInfoView view;

    public UserStatsPresenter(Context context, PersonalInfoView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * queryType "3" asks for the medals the user holds, "1" for every medal by kind.
     */
    public void loadStats(String openId, String userId, String queryType) {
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
                        view.onMedalsLoaded(response.getMedalInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("UserStatsPresenter", "medals not loaded: " + e.getMessage());
                        view.onMedalsLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
