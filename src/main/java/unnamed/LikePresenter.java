package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Likes ("1") or unlikes ("0") a topic (forum/topic/vote); the view gets the new counts, or null
 * when the call failed.
 */
public class LikePresenter {
    private final ForumApi2 api;
    private final LikeView view;

    public LikePresenter(Context context, LikeView view) {
        this.api = HttpManager.init(context).createService(ForumApi2.class);
        this.view = view;
    }

    public void like(String openId, String topicId, String operateType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("topicId", topicId);
        params.put("operateType", operateType);
        api.voteTopic(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<LikeResult>defaultTransformer())
                .subscribe(new Observer<LikeResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LikeResult result) {
                        view.onLikeResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLikeResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The same like or unlike, as the popular-snapshots list calls it.
     */
    public void submitLike(String openId, String topicId, String operateType) {
        like(openId, topicId, operateType);
    }

    /**
     * The same like or unlike, as the latest-snapshots grid calls it.
     */
    public void vote(String openId, String topicId, String operateType) {
        like(openId, topicId, operateType);
    }
}
