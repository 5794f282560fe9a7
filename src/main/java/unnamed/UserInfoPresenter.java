package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the medals a user holds for his profile page (user/medals); the view gets the summary
 * through handleNoticeData, or null when the call failed.
 */
public class UserInfoPresenter {
    private final PersonalApi api;
    private final MedalView view;

    public UserInfoPresenter(Context context, MedalView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * queryType "3" asks for the medals the user holds only.
     */
    public void requestMedalInfo(String openId, String userId, String queryType) {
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
                        view.handleNoticeData(response.getMedalInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("UserInfoPresenter", "medals not loaded: " + e.getMessage());
                        view.handleNoticeData(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
