/*
 * Serves two screens, chosen by constructor. With the first, loadForumList and requestCategories
 * fetch the categories through CommunityRepository, and subscribe sends the result, or null on
 * failure, to showTopics or onCategoriesLoaded. With the second, refresh and loadMore request
 * snapshot pages from ProfileApi and report to PostListView, and page carries the paging position
 * between calls.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the forum categories with their sections (forum/category/forums) or, built with a
 * PostListView, pages of a user's snapshots.
 */
public class ForumPagePresenter {
    private final CommunityRepository repository;
    private final ForumPageView view;
    private PostListView listView;
    private ProfileApi profileApi;
    private String userId;
    /** The next page of the snapshot list to request. */
    private int page = 1;

    public ForumPagePresenter(Context context, ForumPageView view) {
        this.repository = new CommunityRepository(context);
        this.view = view;
    }

    /**
     * For a snapshot list: type 2 (the only one sent) pages through the snapshots of targetId,
     * 20 at a time (user/topics, topicType 17).
     */
    public ForumPagePresenter(Context context, PostListView listView, int type, String targetId) {
        // This constructor leaves repository and view null, so an instance built here serves only
        // refresh and loadMore; type is not kept.
        this.repository = null;
        this.view = null;
        this.listView = listView;
        this.profileApi = HttpManager.init(context).createService(ProfileApi.class);
        this.userId = targetId;
    }

    public void refresh() {
        // Resetting first makes every refresh ask for page 1, while loadMore continues from
        // wherever the last successful load left page.
        page = 1;
        loadSnapshots(false);
    }

    public void loadMore() {
        loadSnapshots(true);
    }

    /**
     * more picks the callbacks: false replaces the list (onRefreshComplete, then onRefreshLoaded),
     * and true appends through onMoreLoaded.
     */
    private void loadSnapshots(final boolean more) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        params.put("userId", userId);
        params.put("topicType", "17");
        // page is read when the request is built, so two loads started before either one answers
        // ask for the same page.
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", "20");
        profileApi.getUserTopics(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<TopicsResponse>defaultTransformer())
                .subscribe(new Observer<TopicsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicsResponse response) {
                        // page advances only on success: after refresh gets page 1 it becomes 2,
                        // so loadMore asks for 2 and leaves 3, and a failed load keeps page for a
                        // retry.
                        page++;
                        if (more) {
                            listView.onMoreLoaded(response.getTopics());
                        } else {
                            listView.onRefreshComplete();
                            listView.onRefreshLoaded(response.getTopics());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed loadMore arrives as onMoreLoaded(null), and a failed refresh
                        // arrives as onLoadFailed.
                        if (more) {
                            listView.onMoreLoaded(null);
                        } else {
                            listView.onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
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

    /**
     * forEditor is fixed per call and captured by the observer, so each answer goes to the
     * callback of the method that asked.
     */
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
