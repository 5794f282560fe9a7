package unnamed;

import android.content.Context;

import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the medals a user holds for his profile page (user/medals); the view gets the summary
 * through handleNoticeData, or null when the call failed.
 */
public class UserInfoPresenter {
    /** Gets the loaded summary, or null when the call failed. */
    interface MedalsListener {
        void onMedals(MedalSummary summary);
    }

    private final PersonalApi api;
    private final MedalsListener listener;

    public UserInfoPresenter(Context context, MedalView view) {
        this(context, view::handleNoticeData);
    }

    UserInfoPresenter(Context context, MedalsListener listener) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.listener = listener;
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
                        listener.onMedals(response.getMedalInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("UserInfoPresenter", "medals not loaded: " + e.getMessage());
                        listener.onMedals(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
