package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Topic searches (forum/search/topics).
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
                        view.onQuestionSearchResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
