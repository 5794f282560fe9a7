/*
 * Fetches the forum categories through CommunityRepository with no sort and hands the view one
 * list holding the forums of all categories, in the order the server gives them. A failed fetch
 * reaches the view as null, and a successful one as a list that may be empty; isPullDownRefresh is
 * false either way.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads every forum of every category (forum/category/forums) as one flat list.
 */
public class ForumListPresenter {
    private final CommunityRepository repository;
    private final ForumListView view;

    public ForumListPresenter(Context context, ForumListView view) {
        this.repository = new CommunityRepository(context);
        this.view = view;
    }

    public void load() {
        repository.fetchSorted(null).subscribe(new Observer<UserInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserInfoResponse response) {
                // Null category lists and null forum lists are skipped, so two categories holding
                // [a, b] and null give [a, b].
                List<ForumInfo> forums = new ArrayList<>();
                if (response.getCategories() != null) {
                    for (ForumCategoryBean category : response.getCategories()) {
                        if (category.getForumList() != null) {
                            forums.addAll(category.getForumList());
                        }
                    }
                }
                view.onForumListLoaded(forums, false);
            }

            @Override
            public void onError(Throwable e) {
                view.onForumListLoaded(null, false);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
