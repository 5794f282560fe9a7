/*
 * Loads a page of the topics a user liked. Gson serialises the TopicListRequest into a JSON body,
 * which is posted through LikeApi.getLikedPosts. The call passes through
 * RxTransformers.defaultTransformer, so the view is called on the main thread with the accepted
 * page. On any failure the error is logged and the view gets null.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads a page of the topics a user liked (user/likes) as the request describes it; the view gets
 * the page, or null when it could not be loaded.
 */
public class TopicListPresenter {
    private final LikeApi api;
    private final LikesView view;

    public TopicListPresenter(Context context, LikesView view) {
        this.api = HttpManager.init(context).createService(LikeApi.class);
        this.view = view;
    }

    public void loadTopics(TopicListRequest request) {
        // The whole request object is serialised, so its field names become the JSON keys and the
        // caller decides which paging or filter fields are sent. A new Gson is made on each call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(request));
        api.getLikedPosts(body)
                .compose(RxTransformers.<TopicsResponse>defaultTransformer())
                .subscribe(new Observer<TopicsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicsResponse response) {
                        // Passed on unchanged; reaching onNext means the result code passed the
                        // check.
                        view.onLikesLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("TopicListPresenter", "likes not loaded: " + e.getMessage());
                        // Null is the only failure signal, so onLikesLoaded must check it before
                        // reading the page.
                        view.onLikesLoaded(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
