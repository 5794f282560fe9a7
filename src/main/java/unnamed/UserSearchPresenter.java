/*
 * Sends the signed-in user's id and the keyword to the @mention user search and hands the answer
 * to the view, or null when the call fails. Each answer comes with a flag telling whether a
 * keyword was given.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Users to @mention (forum/search/atusers): with an empty keyword the user's followings and recent
 * contacts, else the users whose name holds the keyword.
 */
public class UserSearchPresenter {
    private final ForumApi2 api;
    private final UserSearchView view;

    public UserSearchPresenter(Context context, UserSearchView view) {
        this.api = HttpManager.init(context).createService(ForumApi2.class);
        this.view = view;
    }

    /**
     * keyword is final so that the observer can read it. An empty or null keyword marks the answer
     * as the opening lists (isResult false); any other keyword marks it as a search result.
     */
    public void searchUsers(String openId, final String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("searchKey", keyword);
        api.searchAtUsers(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<UserListData>defaultTransformer())
                .subscribe(new Observer<UserListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserListData data) {
                        view.onSearchResult(data, !TextUtils.isEmpty(keyword));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reaches the view as null data with the same isResult flag, not
                        // through showLoadError.
                        view.onSearchResult(null, !TextUtils.isEmpty(keyword));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
