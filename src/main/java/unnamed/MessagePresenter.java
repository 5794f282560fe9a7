package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's own data: the profile summary (user/info, kept as JSON in SpUtil
 * "userInfo"), the unread message counts (user/unreadcount) and the nickname (user/updatename).
 */
public class MessagePresenter {
    private final PersonalApi api;
    private final Object view;

    /**
     * view receives the answers of the interfaces it implements (PersonalInfoView, UnreadView).
     */
    public MessagePresenter(Context context, PersonalInfoView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * Loads the profile of openId; the view gets null when it could not be loaded.
     */
    public void load(String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", openId);
        api.getPersonalInfo(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<PersonalInfo>defaultTransformer())
                .subscribe(new Observer<PersonalInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PersonalInfo personalInfo) {
                        SpUtil.put("userInfo", new Gson().toJson(personalInfo));
                        ((PersonalInfoView) view).onUserInfoLoaded(personalInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MessagePresenter", "profile not loaded: " + e.getMessage());
                        ((PersonalInfoView) view).onUserInfoLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reloads the unread counts of openId, so the badges show the server's numbers again.
     */
    public void reset(String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        api.getUnreadCount(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<UnreadCount>defaultTransformer())
                .subscribe(new Observer<UnreadCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UnreadCount unreadCount) {
                        if (view instanceof UnreadView) {
                            ((UnreadView) view).onUnreadCountLoaded(unreadCount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view instanceof UnreadView) {
                            ((UnreadView) view).onUnreadCountLoaded(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the new nickname of the signed-in user. Every answer code reaches the view (1 taken
     * over, 2 exists, 3 only once, 0/4 not allowed); a failed call as null.
     */
    public void updateName(String name, String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId != null ? openId : ThirdAccountManager.getInstance().getOpenId());
        params.put("userName", name);
        api.updateName(HttpManager.toJsonRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        ((PersonalInfoView) view).onEditNameResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((PersonalInfoView) view).onEditNameResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
