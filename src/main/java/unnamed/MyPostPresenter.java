/*
 * Posts a paging request for a user's topics through ProfileApi.getUserTopics and passes the
 * TopicsResponse, or null on failure, to a PostListView. The viewer is taken from
 * ThirdAccountManager rather than from the caller, so only the shown user, the page and the topic
 * types vary per call.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a page (10 topics) of a user's own topics of the given types (user/topics); the view gets
 * the page, or null when it could not be loaded.
 */
public class MyPostPresenter {
    /**
     * Sent as the string "10" in the pageSize of every request.
     */
    private static final int PAGE_SIZE = 10;
    private final ProfileApi api;
    private final PostListView view;

    public MyPostPresenter(Context context, PostListView view) {
        this.api = HttpManager.init(context).createService(ProfileApi.class);
        this.view = view;
    }

    public void loadPosts(String userId, int pageIndex, String topicType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        params.put("userId", userId);
        // Paging values travel as strings, so pageIndex 3 becomes "3" beside pageSize "10".
        // Whether the first page is 0 or 1 is left to the caller and the server.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("topicType", topicType);
        api.getUserTopics(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<TopicsResponse>defaultTransformer())
                .subscribe(new Observer<TopicsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicsResponse response) {
                        view.onPostsLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MyPostPresenter", "posts not loaded: " + e.getMessage());
                        // The cast makes the null reach the same onPostsLoaded(TopicsResponse)
                        // that the success path calls.
                        view.onPostsLoaded((TopicsResponse) null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
