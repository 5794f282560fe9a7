/*
 * Runs the search screens' requests through ForumApi2 and hands each answer to a
 * QuestionSearchView callback. Every request goes through the shared default transformer. Each
 * request reports success by passing the answer object and failure by passing null, so views must
 * treat null as the error case. Topic searches across all forums and within a single forum both
 * end in onSearchPostsResult. The single-forum page is first mapped into a QuestionSearchResult,
 * so one view method serves both.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Searches: the hot search words (forum/search/hotwords), topics (forum/search/topics), the topics
 * of one forum (forum/topics with a searchKey) and users (forum/search/users).
 */
public class QuestionSearchPresenter {
    private final ForumApi2 api;
    private final QuestionSearchView view;

    public QuestionSearchPresenter(Context context, QuestionSearchView view) {
        this.api = HttpManager.init(context).createService(ForumApi2.class);
        this.view = view;
    }

    /**
     * Finds questions like the one being typed (searchType "Question").
     */
    public void searchQuestions(SearchRequest request) {
        // Calls the same endpoint as searchPosts but answers through onQuestionSearchResult, so a
        // screen can tell similar-question results apart from a regular post search.
        api.searchTopics(request)
                .compose(RxTransformers.<QuestionSearchResult>defaultTransformer())
                .subscribe(new Observer<QuestionSearchResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QuestionSearchResult result) {
                        view.onQuestionSearchResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error itself is dropped without logging; the view only learns that
                        // the search failed.
                        view.onQuestionSearchResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the hot search words into showHotWords; null there when they could not be loaded.
     */
    public void loadHotWords() {
        api.listHotWords()
                .compose(RxTransformers.<PostDetailBean>defaultTransformer())
                .subscribe(new Observer<PostDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PostDetailBean bean) {
                        // The whole bean is passed on, so the view reads the word list through
                        // getHotWords itself.
                        view.showHotWords(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showHotWords(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * One page of the topics of all forums that match the key (searchType "Topic").
     */
    public void searchPosts(SearchRequest request) {
        api.searchTopics(request)
                .compose(RxTransformers.<QuestionSearchResult>defaultTransformer())
                .subscribe(postsObserver());
    }

    /**
     * One page of the topics of the request's forum that match its searchKey, as a search result.
     */
    public void searchTopicPosts(TopicQueryRequest request) {
        // forum/topics answers with its own page type; fromTopics turns each TopicBase into a
        // QuestionBean and keeps the result code and total. An exception thrown inside that
        // mapping also reaches the observer's onError and becomes null for the view.
        api.listTopics(request)
                .compose(RxTransformers.<ArticleTopicListBean>defaultTransformer())
                .map(QuestionSearchResult::fromTopics)
                .subscribe(postsObserver());
    }

    /**
     * A new observer is built for each call and shared by both topic searches. Because of that,
     * the view cannot tell from the answer which of the two searches produced it.
     */
    private Observer<QuestionSearchResult> postsObserver() {
        return new Observer<QuestionSearchResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QuestionSearchResult result) {
                view.onSearchPostsResult(result);
            }

            @Override
            public void onError(Throwable e) {
                // As in the other calls, the cause of the failure is not passed on to the view.
                view.onSearchPostsResult(null);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * One page of the users whose name matches the key (searchType "User").
     */
    public void searchUsers(SearchRequest request) {
        // Users come back as PostDetailResult, a page of UserGroupInfo with a total count, not as
        // QuestionSearchResult.
        api.searchUsers(request)
                .compose(RxTransformers.<PostDetailResult>defaultTransformer())
                .subscribe(new Observer<PostDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PostDetailResult result) {
                        view.onSearchUsersResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed user search reaches the view as null, the same way a failed
                        // topic search does.
                        view.onSearchUsersResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
