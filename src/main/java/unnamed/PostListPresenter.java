/*
 * Three constructors set up three modes, and the fields each one leaves non-null pick the path.
 * The FollowView constructor uses ForumApiClient for follow lists, the user-id constructor uses
 * ProfileApi for a user's topics, and the two-argument PostListView constructor uses
 * ContentRepository for the latest forum topics. loading blocks overlapping next-page requests,
 * and page goes up by one after each successful response. refresh resets page to 1 and then calls
 * loadPosts when postView is set, or loadFirstPage otherwise.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.FollowersListBean;
import com.hihonor.community.bean.FollowingsListBean;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads pages of followings or followers for category and passes them to the view or, built with
 * a PostListView, pages of a user's posts. page holds the number of the next page to request.
 */
public class PostListPresenter {

    private FollowView view;
    private PostListView postView;
    private ProfileApi profileApi;
    private ContentRepository repository;
    private String topicType;
    private final ForumApiClient api;
    /**
     * loadNextPage and loadMore set it; each success and error callback of loadNextPage and
     * loadPosts clears it; loadFirstPage never touches it.
     */
    private boolean loading = false;
    /**
     * Set on the first successful first-page response and never cleared.
     */
    private boolean hasLoaded = false;

    /**
     * After refresh it is 1; a successful first page moves it to 2, so the next loadNextPage asks
     * for "2" and on success moves it to 3.
     */
    private int page = 1;
    private String pageSize = "20";
    private String category;
    private String defaultCategory;

    /**
     * Follow-list mode: postView stays null, so refresh calls loadFirstPage with defaultCategory
     * as the type.
     */
    public PostListPresenter(String category, Context context, FollowView view, String defaultCategory){
        api = new ForumApiClient(context);
        this.view = view;
        this.category = category;
        this.defaultCategory = defaultCategory;
    }

    public void loadFirstPage(String type){
        // TextUtils.equals accepts null, and any type other than "following", null included, loads
        // followers.
        if(TextUtils.equals(type, "following")){
            api.getFollowings(category, "1", pageSize).subscribe(new Observer<FollowingsListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowingsListBean followingsListBean) {
                    hasLoaded = true;
                    view.onFollowListLoaded(followingsListBean.getFollowings());
                    // Incremented from its current value; loadFirstPage always requests "1", so
                    // page only lines up when refresh has reset it first.
                    page ++;

                    // hasLoaded was just set, so the refresh indicator stops on every successful
                    // first page.
                    if(hasLoaded){
                        view.onRefreshStopped();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failure leaves page unchanged.
                    view.onRefreshFailed();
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
                    view.onFollowListLoaded(followersListBean.getFollowers());
                    page ++;

                    if(hasLoaded){
                        view.onRefreshStopped();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onRefreshFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Calls are ignored while a request is pending, and loading is cleared when it ends. type
     * must not be null here because equals is called on it.
     */
    public void loadNextPage(String type){
        if(loading){
            return;
        }
        loading = true;
        if(type.equals("following")){
            // The current page is requested, and page only advances on success, so the same page
            // is requested again after a failure.
            api.getFollowings(category,String.valueOf(page), pageSize).subscribe(new Observer<FollowingsListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(FollowingsListBean data) {
                    page ++;
                    view.onMoreFollowLoaded(data.getFollowings());
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    // Cleared before the view is notified, so a new request made from the failure
                    // callback is not ignored.
                    loading = false;
                    view.onRefreshFailed();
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
                    view.onMoreFollowLoaded(data.getFollowers());
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    loading = false;
                    view.onRefreshFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void refresh(){
        // Reset before either path so the reload starts from the first page.
        page =1;
        if (postView != null) {
            loadPosts(false);
            return;
        }
        // defaultCategory is used as loadFirstPage's type, which picks followings or followers.
        loadFirstPage(defaultCategory);
    }

    /**
     * For a list of posts: type 2 (the user-snapshot list, the one its callers use) pages through
     * the snapshots of userId, 20 at a time (user/topics).
     */
    public PostListPresenter(Context context, PostListView view, int type, String userId) {
        // api is null here, so loadFirstPage and loadNextPage need the follow-list constructor.
        this.api = null;
        this.postView = view;
        this.profileApi = HttpManager.init(context).createService(ProfileApi.class);
        // In this mode category holds the user id, which loadPosts sends as userId.
        this.category = userId;
        // Any type other than 2 sends an empty topicType.
        this.topicType = type == 2 ? "17" : "";
    }

    /**
     * The next page of posts; ignored while a page is on its way.
     */
    public void loadMore() {
        // page is not reset here, so this asks for the page after the last successful one.
        if (loading) {
            return;
        }
        loading = true;
        loadPosts(true);
    }

    /**
     * For the latest snapshots: pages through the "takePhoto" forum, newest first, 20 at a time
     * (forum/topics).
     */
    public PostListPresenter(Context context, PostListView view) {
        // A non-null repository is what sends loadPosts on to loadLatest.
        this.api = null;
        this.postView = view;
        this.repository = new ContentRepository(context);
    }

    private void loadPosts(final boolean more) {
        // Only the two-argument PostListView constructor sets repository.
        if (repository != null) {
            loadLatest(more);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The login user's openId is read from ThirdAccountManager each time a request is made.
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        params.put("userId", category);
        params.put("topicType", topicType);
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", pageSize);
        // The map above is sent as a JSON body, with RxTransformers' default transformer applied
        // before subscribing.
        profileApi.getUserTopics(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<TopicsResponse>defaultTransformer())
                .subscribe(new Observer<TopicsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicsResponse response) {
                        page++;
                        loading = false;
                        // A refresh replaces the list and stops the refresh indicator, and a
                        // load-more appends.
                        if (more) {
                            postView.onMorePostsLoaded(response.getTopics());
                        } else {
                            postView.onPostsLoaded(response.getTopics());
                            postView.onRefreshStopped();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (more) {
                            // A failed load-more is reported as a null page, not through a
                            // separate failure callback.
                            postView.onMorePostsLoaded(null);
                        } else {
                            postView.onRefreshFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadLatest(final boolean more) {
        // The query arguments and the "takePhoto" forum id are fixed, so this mode always asks for
        // the same forum's topics.
        TopicQueryRequest request = new TopicQueryRequest("2", "13");
        request.setForumId("takePhoto");
        request.setPageIndex(String.valueOf(page));
        request.setPageSize(pageSize);
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        repository.queryTopicList(request).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArticleTopicListBean response) {
                page++;
                loading = false;
                if (more) {
                    postView.onMorePostsLoaded(response.getTopics());
                } else {
                    // Unlike loadPosts, this refresh path does not call onRefreshStopped.
                    postView.onPostsLoaded(response.getTopics());
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (more) {
                    // Errors go to onLoadMoreFailed or onLoadFailed here, not to a null page or
                    // onRefreshFailed as in loadPosts.
                    postView.onLoadMoreFailed();
                } else {
                    postView.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
