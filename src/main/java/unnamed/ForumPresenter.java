/*
 * Loads one forum's posts ten at a time and hands them to a PostListView. loadPosts asks for page
 * 1 and replaces the list, while loadMorePosts asks for nextPage and appends. Both build their
 * request through query and flatten each answer into one list with toItems.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Pages through one forum's posts (forum/topics) in a chosen order: sort type 3 all (sticky
 * first), 1 hot, 4 sticky only, 2 latest.
 */
public class ForumPresenter {
    private static final String PAGE_SIZE = "10";

    private final ForumApi2 api;
    private final PostListView view;
    private final String forumId;
    /** The next page loadMorePosts asks for. */
    private int nextPage = 2;

    public ForumPresenter(Context context, PostListView view, String forumId) {
        this.api = HttpManager.init(context).createService(ForumApi2.class);
        this.view = view;
        this.forumId = forumId;
    }

    public void loadPosts(int sortType) {
        query(sortType, 1).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArticleTopicListBean bean) {
                // A successful first page resets nextPage, so the next loadMorePosts asks for page
                // 2 again even after later pages were loaded.
                nextPage = 2;
                view.showPosts(toItems(bean));
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadMorePosts(int sortType) {
        query(sortType, nextPage).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArticleTopicListBean bean) {
                // nextPage moves on only after success: it goes from 2 to 3 once page 2 arrives,
                // and a failed load leaves it unchanged, so a retry asks for the same page.
                nextPage++;
                view.appendPosts(toItems(bean));
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadMoreFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private io.reactivex.Observable<ArticleTopicListBean> query(int sortType, int page) {
        // Each call builds the request again from the sortType it is given, so loadMorePosts needs
        // the same sortType as the loadPosts it follows, or pages of two orders end up in one
        // list.
        TopicQueryRequest request = new TopicQueryRequest(String.valueOf(sortType), "0");
        request.setForumId(forumId);
        request.setPageIndex(String.valueOf(page));
        request.setPageSize(PAGE_SIZE);
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        return api.listTopics(request).compose(RxTransformers.<ArticleTopicListBean>defaultTransformer());
    }

    /**
     * Articles come before topics. A null list is skipped, so an answer with neither list gives an
     * empty list, not null.
     */
    private static List<MultiItemEntity> toItems(ArticleTopicListBean bean) {
        List<MultiItemEntity> items = new ArrayList<>();
        if (bean.getArticles() != null) {
            items.addAll(bean.getArticles());
        }
        if (bean.getTopics() != null) {
            items.addAll(bean.getTopics());
        }
        return items;
    }
}
