package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ForumCategoryBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the forum categories with their sections (forum/category/forums).
 */
public class ForumPagePresenter {
    private final CommunityRepository repository;
    private final ForumPageView view;

    public ForumPagePresenter(Context context, ForumPageView view) {
        this.repository = new CommunityRepository(context);
        this.view = view;
    }

    /**
     * For the forum tab; sort is passed on as doSort (empty: the server's order).
     */
    public void loadForumList(String sort) {
        subscribe(repository.fetchSorted(sort), false);
    }

    /**
     * For the post editor's category and section pickers.
     */
    public void requestCategories(String sort) {
        subscribe(repository.fetchSorted(sort), true);
    }

    private void subscribe(Observable<UserInfoResponse> call, final boolean forEditor) {
        call.subscribe(new Observer<UserInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserInfoResponse response) {
                deliver(response.getCategories(), forEditor);
            }

            @Override
            public void onError(Throwable e) {
                deliver(null, forEditor);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void deliver(List<ForumCategoryBean> categories, boolean forEditor) {
        if (forEditor) {
            view.onCategoriesLoaded(categories);
        } else {
            view.showTopics(categories);
        }
    }
}
