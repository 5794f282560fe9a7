package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.hihonor.community.bean.request_bean.DeleteMessagesRequest;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.SelectRequest;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.modulebase.net.HttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's own data: the profile summary (user/info, kept as JSON in SpUtil
 * "userInfo" and posted as a sticky UserInfoEvent), the unread message counts (user/unreadcount),
 * the nickname (user/updatename) and the system notices (MessageApi).
 */
public class MessagePresenter {
    private final PersonalApi api;
    private final Object view;
    private ProfileApi profileApi;

    /**
     * view receives the answers of the interfaces it implements (PersonalInfoView, UnreadView).
     */
    public MessagePresenter(Context context, PersonalInfoView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * For the inbox screen: the unread counts reach view.updateBadgeCount.
     */
    public MessagePresenter(Context context, MessageView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * For the system-notice list: queryMessages, operateMessage and deleteMessages answer it.
     */
    public MessagePresenter(Context context, MessageListener view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * For a profile page: requestUserInfo answers its view.
     */
    public MessagePresenter(Context context, UserInfoView view) {
        this.view = view;
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.profileApi = HttpManager.init(context).createService(ProfileApi.class);
    }

    /**
     * For the post-type chooser: loadUserInfo answers view.onCountUpdated.
     */
    public MessagePresenter(Context context, IssueView view) {
        this.api = HttpManager.init(context).createService(PersonalApi.class);
        this.view = view;
    }

    /**
     * Loads the signed-in user's profile (user/info) for its vote flag; the view gets null when it
     * could not be loaded.
     */
    public void loadUserInfo(String openId) {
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
                        ((IssueView) view).onCountUpdated(personalInfo.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((IssueView) view).onCountUpdated(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the profile of any user as the signed-in viewer sees it (user/profile); the view gets
     * null when it could not be loaded.
     */
    public void requestUserInfo(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        params.put("userId", userId);
        profileApi.getUserProfile(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<UserInfoData>defaultTransformer())
                .subscribe(new Observer<UserInfoData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoData userInfo) {
                        ((UserInfoView) view).onUserInfoLoaded(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MessagePresenter", "user not loaded: " + e.getMessage());
                        ((UserInfoView) view).onUserInfoLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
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
                        Gson gson = new Gson();
                        String json = gson.toJson(personalInfo);
                        SpUtil.put("userInfo", json);
                        EventBus.getDefault().postSticky(gson.fromJson(json, UserInfoEvent.class));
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
                        } else if (view instanceof MessageView) {
                            ((MessageView) view).updateBadgeCount(unreadCount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view instanceof UnreadView) {
                            ((UnreadView) view).onUnreadCountLoaded(null);
                        } else if (view instanceof MessageView) {
                            ((MessageView) view).updateBadgeCount(null);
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

    /**
     * One page of the system notices of request.loginUserId; null reaches the list on failure.
     */
    public void queryMessages(SelectRequest request) {
        final MessageListener listener = (MessageListener) view;
        messageApi().getSystemMessages(request)
                .compose(RxTransformers.<MessageListResponse>defaultTransformer())
                .subscribe(listener::onMessagesLoaded, e -> listener.onMessagesLoaded(null));
    }

    /**
     * Marks one notice (operationType "0") or every notice of the listed types ("1") read.
     */
    public void operateMessage(MessageOperationRequest request) {
        final MessageListener listener = (MessageListener) view;
        messageApi().readMessages(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(listener::onMarkReadResult, e -> listener.onMarkReadResult(null));
    }

    public void deleteMessages(DeleteMessagesRequest request) {
        final MessageListener listener = (MessageListener) view;
        messageApi().deleteMessages(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(listener::onDeleteResult, e -> listener.onDeleteResult(null));
    }

    private MessageApi messageApi() {
        return HttpManager.init(BaseApplication.getAppContext()).createService(MessageApi.class);
    }
}
