/*
 * Wraps ForumApi2's listTopics call so callers get topic lists already passed through
 * RxTransformers.defaultTransformer; the service is made once per repository from the given
 * context.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observable;

/**
 * Topic lists through ForumApi2, with the usual result check and threads.
 */
public class ContentRepository {
    private final ForumApi2 api;

    public ContentRepository(Context context) {
        api = HttpManager.init(context).createService(ForumApi2.class);
    }

    public Observable<ArticleTopicListBean> queryTopicList(TopicQueryRequest request) {
        // Nothing is subscribed here; the caller subscribes and handles both the result and
        // errors.
        return api.listTopics(request).compose(RxTransformers.<ArticleTopicListBean>defaultTransformer());
    }
}
