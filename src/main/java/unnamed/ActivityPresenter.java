/*
 * Wraps the two campaign calls of ActivityApi and hands each answer to the ActivityDetailListener.
 * Both requests use one service built in the constructor, pass through the shared default
 * transformer, and subscribe with an observer that does not keep its Disposable, so the presenter
 * has no handle to cancel a request in flight. Whatever reaches onNext goes to the listener as
 * received, and any error becomes a null argument.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.ActivityAttendRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a campaign (activity/detail) and records the user's entry post (activity/attend).
 */
public class ActivityPresenter {
    private final ActivityApi api;
    private final ActivityDetailListener view;

    public ActivityPresenter(Context context, ActivityDetailListener view) {
        // Built once here; both requests reuse this service.
        this.api = HttpManager.init(context).createService(ActivityApi.class);
        this.view = view;
    }

    public void requestActivityDetail(ActivityAttendRequest request) {
        api.getActivityDetail(request)
                .compose(RxTransformers.<ActivityDetailResponse>defaultTransformer())
                .subscribe(new Observer<ActivityDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ActivityDetailResponse response) {
                        // Passed on as received; checking the result code is left to the listener.
                        view.onActivityDetailLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null rather than the Throwable, so the listener cannot tell one kind of
                        // failure from another.
                        view.onActivityDetailLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the attend state (2: joined with the post in topicId).
     */
    public void submitAttendState(ActivityAttendRequest request) {
        api.attendActivity(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Any answer that reaches onNext is forwarded, whatever its resultCode.
                        view.onJoinResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same convention as the detail call: null means the request failed.
                        view.onJoinResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
