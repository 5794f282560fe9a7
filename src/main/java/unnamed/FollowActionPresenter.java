/*
 * Sends one follow change to the server through SignApi's getFollowList call. The FollowResponse,
 * or null on any failure, goes to the single ResultListener given at construction. followUser and
 * changeFollow make the same call under other names.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows ("F") or unfollows ("C") a user through user/follow and hands the answer to the listener;
 * null when the call failed.
 */
public class FollowActionPresenter {
    private final SignApi api;
    private final ResultListener listener;

    public FollowActionPresenter(Context context, ResultListener listener) {
        this.api = HttpManager.init(context).createService(SignApi.class);
        this.listener = listener;
    }

    public void follow(String openId, String userId, String action) {
        // The body carries the signed-in user's open id as loginUserId, the other user as
        // followUserId and the "F"/"C" choice as operateType; action is sent as given, without a
        // check.
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("followUserId", userId);
        params.put("operateType", action);
        api.getFollowList(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<FollowResponse>defaultTransformer())
                .subscribe(new Observer<FollowResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FollowResponse response) {
                        listener.onResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the call and from the transformer both become null, so the
                        // listener cannot tell a network failure from a request the server
                        // refused.
                        listener.onResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void followUser(String openId, String userId, String action) {
        follow(openId, userId, action);
    }

    public void changeFollow(String openId, String userId, String action) {
        follow(openId, userId, action);
    }
}
