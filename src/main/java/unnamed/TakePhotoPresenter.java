/*
 * Loads pages of "takePhoto" forum topics from a repository and hands them to a content view, with
 * refresh fetching page 1 and loadNextPage fetching whatever page pageIndex holds. Both build the
 * same query with the current user's open id and subscribe to the repository's result. The
 * refreshing flag spans a refresh from its start until its error or completion, and while it is
 * set a load-more request is refused with a failure callback. pageIndex advances only on
 * successful responses.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TakePhotoPresenter {
    /**
     * Number of the next page to request, counted from 1.
     */
    private int pageIndex = 1;
    private boolean refreshing;

    private final ContentRepository repository;
    private ContentView view;

    public TakePhotoPresenter(Context context, ContentView contentView) {
        this.view = contentView;
        new ForumApiClient(context);
        this.repository = new ContentRepository(context);
    }



    public void loadNextPage() {
            // Load-more during a refresh reports failure at once and sends no request.
            if (refreshing) {
                view.onLoadMoreFailed();
                return;
            }
            TopicQueryRequest topicQueryRequest = new TopicQueryRequest("8", "13");
            topicQueryRequest.setForumId("takePhoto");
            topicQueryRequest.setPageIndex(String.valueOf(pageIndex));
            topicQueryRequest.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());

            repository.queryTopicList(topicQueryRequest).subscribe(new Observer<ArticleTopicListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ArticleTopicListBean response) {
                    // 处理请求成功的响应
                    pageIndex++;
                    // pageIndex has just advanced, so only a successful response moves on, and a
                    // failed request leaves the same page to retry.
                    view.onMoreDataLoaded(response.getTopics());
                }

                @Override
                public void onError(Throwable e) {
                    // 处理请求失败的情况
                    view.onLoadMoreFailed();

                }

                @Override
                public void onComplete() {
                }
            });
    }

    public void refresh() {
        refreshing = true;
        pageIndex = 1;
        TopicQueryRequest topicQueryRequest = new TopicQueryRequest("8", "13");
        topicQueryRequest.setForumId("takePhoto");
        topicQueryRequest.setPageIndex("1");
        topicQueryRequest.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());

        repository.queryTopicList(topicQueryRequest).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArticleTopicListBean response) {
                List<MultiItemEntity> topicsFromResponse = new ArrayList<>();

                List<TopicBase> topics = response.getTopics();
                // A null topic list is treated as empty.
                if(topics != null) {
                    topicsFromResponse.addAll(topics);
                }

                // 处理请求成功的响应
                view.onDataLoaded(topicsFromResponse);

                // An empty first page keeps pageIndex at 1; a non-empty one sets it to 2, so the
                // next loadNextPage asks for page 2.
                if (topicsFromResponse.size() == 0) {
                    pageIndex = 1;
                } else {
                    pageIndex++;
                }
            }
            @Override
            public void onError(Throwable e) {
                // The flag is cleared on both error and completion, so load-more is not blocked
                // after a refresh ends.
                refreshing = false;
                view.onLoadFailed();
            }

            @Override
            public void onComplete() {
                refreshing = false;
            }
        });

    }

    public void reload() {
        refresh();
    }
}
