package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.bean.FollowersListBean;
import com.hihonor.community.bean.FollowingsListBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads pages of followings or followers for category and passes them to the view. page holds the
 * number of the next page to request.
 */
public class PostListPresenter {

    private FollowView view;
    private final ForumApiClient api;
    private boolean loading = false;
    private boolean hasLoaded = false;

    private int page = 1;
    private String pageSize = "20";
    private String category;
    private String defaultCategory;

    public PostListPresenter(String category, Context context, FollowView view, String defaultCategory){
        api = new ForumApiClient(context);
        this.view = view;
        this.category = category;
        this.defaultCategory = defaultCategory;
    }

    /**
     * Always requests page "1". A type of "following" loads followings; any other value, null
     * included, loads followers.
     */
    public void loadFirst(String type){
        if(TextUtils.equals(type, "following")){
            api.getFollowings(category, "1", pageSize).subscribe(new Observer<FollowingsListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowingsListBean followingsListBean) {
                    hasLoaded = true;
                    view.setFollowList(followingsListBean.getFollowings());
                    // After the first page, page moves on, so refresh (page 1) leaves it at 2 for
                    // the next loadMore.
                    page ++;

                    if(hasLoaded){
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoadError();
                }

                @Override
                public void onComplete() {

                }
            });
        }else{
            api.getFollowers(category, "1", pageSize).subscribe(new Observer<FollowersListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowersListBean followersListBean) {
                    hasLoaded = true;
                    view.setFollowList(followersListBean.getFollowers());
                    page ++;

                    if(hasLoaded){
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoadError();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Calls are ignored while a request is pending, and loading is cleared only in onNext. type
     * must not be null here because equals is called on it.
     */
    public void loadMore(String type){
        if(loading){
            return;
        }
        loading = true;
        if(type.equals("following")){
            api.getFollowings(category,String.valueOf(page), pageSize).subscribe(new Observer<FollowingsListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowingsListBean data) {
                    // page advances only when a page arrives.
                    page ++;
                    view.addFollowList(data.getFollowings());
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoadError();
                }

                @Override
                public void onComplete() {

                }
            });
        }else{
            api.getFollowers(category,String.valueOf(page), pageSize).subscribe(new Observer<FollowersListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowersListBean data) {
                    page ++;
                    view.addFollowList(data.getFollowers());
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoadError();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void refresh(){
        // Reset before loadFirst, whose onNext increments it again.
        page =1;
        loadFirst(defaultCategory);
    }

}
