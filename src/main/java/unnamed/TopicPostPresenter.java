/*
 * Serves the post editor with three independent requests through ForumApi2: publishing a topic,
 * saving an edited topic and listing a section's sub-sections. Each goes through
 * RxTransformers.defaultTransformer, so results reach TopicPostView on the main thread and failure
 * result codes arrive as errors. Each call reports failure in its own way. Publishing always
 * yields a CreateTopicResponse and never null, editing yields a boolean, and listing sub-sections
 * yields a list or null.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ForumItem;
import com.hihonor.community.bean.request_bean.TopicPostRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Publishes a new topic (forum/topic/createtopic), saves an edited one (forum/topic/edittopic) and
 * loads the sub-sections of a section (forum/subforums) for the post editor.
 */
public class TopicPostPresenter {
    private final ForumApi2 api;
    private final TopicPostView view;

    /**
     * The editor passes itself for all three; the callback argument is kept for its callers.
     */
    public TopicPostPresenter(Context context, TopicPostView view, ForumViewCallback callback) {
        // The callback argument is never stored or used, so everything is reported through the
        // view.
        this.api = HttpManager.init(context).createService(ForumApi2.class);
        this.view = view;
    }

    public void sendTopic(TopicPostRequest request) {
        // The request object goes to the service as it is, whereas requestSubForums builds a
        // parameter map.
        api.createTopic(request)
                .compose(RxTransformers.<CreateTopicResponse>defaultTransformer())
                .subscribe(new Observer<CreateTopicResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CreateTopicResponse response) {
                        // The accepted answer, including whatever id the server assigned, goes
                        // straight to the view.
                        view.onPostResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("TopicPostPresenter", "topic not sent: " + e.getMessage());
                        // On failure the view gets a new CreateTopicResponse with nothing filled
                        // in by a server, so it must judge success from the response's contents
                        // rather than by checking for null.
                        view.onPostResult(new CreateTopicResponse());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void editTopic(TopicPostRequest request) {
        api.editTopic(request)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The response body is not read; reaching onNext already means the result
                        // code passed.
                        view.onPostStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("TopicPostPresenter", "topic not saved: " + e.getMessage());
                        // The error itself is only logged, and the view learns nothing beyond
                        // false.
                        view.onPostStatus(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * An empty forumId asks for the picture-post categories.
     */
    public void requestSubForums(String forumId, String isApp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("forumId", forumId);
        // isApp is sent as the string the caller gives, unchanged.
        params.put("isApp", isApp);
        api.listSubforums(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<UserInfoResponse>defaultTransformer())
                .subscribe(new Observer<UserInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoResponse response) {
                        // The answer is parsed as UserInfoResponse, and its getUserInfo supplies
                        // the list handed to the editor.
                        view.onSubForumsLoaded(response.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast fixes null to the List<ForumItem> parameter type when the
                        // call's target is chosen; null tells the editor the sub-sections could
                        // not be loaded.
                        view.onSubForumsLoaded((List<ForumItem>) null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
