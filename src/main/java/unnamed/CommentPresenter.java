/*
 * Turns two comment-list requests into one callback. loadComments goes through a ProfileApi
 * service built once from the given context, while getCommentList builds a MessageApi service on
 * each call from the application context. Both pass the answer through
 * RxTransformers.defaultTransformer and hand either the page or null to the same ResultCallback2,
 * so the callback cannot tell which method produced a result.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a page of a user's comments (user/comments), or of the replies to the signed-in user
 * (getCommentList), as the request describes it; the callback gets the page, or null when it
 * could not be loaded.
 */
public class CommentPresenter {
    private final ProfileApi api;
    private final ResultCallback2 callback;

    public CommentPresenter(Context context, ResultCallback2 callback) {
        this.api = HttpManager.init(context).createService(ProfileApi.class);
        this.callback = callback;
    }

    public void loadComments(TopicListRequest request) {
        api.getUserComments(request)
                .compose(RxTransformers.<CommentListResult>defaultTransformer())
                .subscribe(new Observer<CommentListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommentListResult result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("CommentPresenter", "comments not loaded: " + e.getMessage());
                        // A failure of the call, or one the transformer raises, ends here: it is
                        // logged and the callback gets null, the same signal getCommentList gives.
                        callback.onResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getCommentList(TopicListRequest request) {
        // Errors are not logged here; passing an error consumer keeps RxJava from treating a
        // failure as unhandled and turns it into a null result.
        HttpManager.init(BaseApplication.getAppContext()).createService(MessageApi.class)
                .getCommentMessages(request)
                .compose(RxTransformers.<CommentListResult>defaultTransformer())
                .subscribe(callback::onResult, e -> callback.onResult(null));
    }
}
