/*
 * Sends forum requests through two API objects built from one Context and hands each result to one
 * of two view callbacks. Every public method prepares its arguments, subscribes an inline Observer
 * to the returned RxJava stream, and turns onNext into a view update with the response data and
 * onError into a fallback update. No Disposable is kept and no scheduler is chosen here, so the
 * callbacks run wherever the API stream delivers them.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ForumDataLoader {
    /**
     * forumApi serves topic lists, follows, user info and topic detail; forumDetailApi serves only
     * the forum detail page.
     */
    private ForumApi3 forumApi;
    private CommunityRepository forumDetailApi;
    /**
     * topicView gets every result except user info, which goes to userView.
     */
    private ContentListView topicView;
    private ForumViewCallback userView;

    public ForumDataLoader(Context context, ContentListView topicView, ForumViewCallback userView) {
        forumApi = new ForumApi3(context);
        forumDetailApi = new CommunityRepository(context);
        this.topicView = topicView;
        this.userView = userView;
    }

    public void loadTopicList(String forumId, int pageIndex, String sortType, String sortOrder, String filterType) {
        TopicQueryRequest request = new TopicQueryRequest(sortType, filterType);
        request.setForumId(forumId);
        List<String> subForumIds = new ArrayList<>();
        // A non-empty sortOrder becomes the only sub-forum id; an empty one still sends an empty
        // list, and null is added as a null element because "".equals(null) is false.
        if (!"".equals(sortOrder)) {
            subForumIds.add(sortOrder);
            request.setSubForumIds(subForumIds);
        } else {
            request.setSubForumIds(subForumIds);
        }
        // The page index travels as its decimal string, so 3 becomes "3".
        request.setPageIndex(String.valueOf(pageIndex));
        // The login id is read from the account singleton on every call, so the account current at
        // request time is sent.
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        forumApi.queryTopics(request).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the empty state rather than a list.
                topicView.showEmpty();
            }

            @Override
            public void onNext(ArticleTopicListBean articleTopicListBean) {
                topicView.showFollowingUsers(articleTopicListBean.getTopics());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    public void followForum(String forumId, String userId) {
        forumApi.followForum(forumId, userId).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                topicView.setLoading(false);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Success calls setLoading(true); a failed response or an error calls
                // setLoading(false), so the flag carries the follow outcome.
                if (baseResponse.isSuccess()) {
                    topicView.setLoading(true);
                } else {
                    topicView.setLoading(false);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    public void loadForumDetail(String forumId) {
        // Always asks for the first page of type "Forum".
        forumDetailApi.fetchPageByType("Forum", 1, forumId).subscribe(new Observer<ForumDetailResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                topicView.showPage(false, null);
            }

            @Override
            public void onNext(ForumDetailResponse forumDetailResponse) {
                // A null response still counts as loaded, giving true with null info; only an
                // error gives false.
                topicView.showPage(true, forumDetailResponse == null ? null : forumDetailResponse.getForumInfo());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Builds the same request as loadTopicList but passes token where that method passes sortType,
     * and sends results to showSearchResults.
     */
    public void loadTopicListPaged(int pageIndex, String forumId, String token, String sortOrder, String filterType) {
        TopicQueryRequest request = new TopicQueryRequest(token, filterType);
        request.setForumId(forumId);
        request.setPageIndex(String.valueOf(pageIndex));
        List<String> subForumIds = new ArrayList<>();
        if (!"".equals(sortOrder)) {
            subForumIds.add(sortOrder);
            request.setSubForumIds(subForumIds);
        } else {
            request.setSubForumIds(subForumIds);
        }
        request.setLoginUserId(ThirdAccountManager.getInstance().getOpenId());
        forumApi.queryTopics(request).subscribe(new Observer<ArticleTopicListBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the view receives null, so showSearchResults must accept null.
                topicView.showSearchResults(null);
            }

            @Override
            public void onNext(ArticleTopicListBean articleTopicListBean) {
                topicView.showSearchResults(articleTopicListBean.getTopics());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * The only method that reports to userView; showCategories gets the user info, or null on
     * error.
     */
    public void loadUserInfo(String userId, String token) {
        forumApi.getUserInfo(userId, token).subscribe(new Observer<UserInfoResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                userView.showCategories(null);
            }

            @Override
            public void onNext(UserInfoResponse userInfoResponse) {
                userView.showCategories(userInfoResponse.getUserInfo());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    public void loadTopicDetail(String topicId, String forumId) {
        // The third argument is fixed at 0; showRecentContracts receives the detail data, or null
        // on error.
        forumApi.getTopicDetail(topicId, forumId, 0).subscribe(new Observer<TopicDetailResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                topicView.showRecentContracts(null);
            }

            @Override
            public void onNext(TopicDetailResponse topicDetailResponse) {
                topicView.showRecentContracts(topicDetailResponse.getData());
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }
}
