/*
 * Wraps a Retrofit Service of forum endpoints in public methods that build the request body, add
 * the signed-in user's open id where the call needs it, and route the Observable through onMain.
 * The body helper turns alternating key and value arguments into a JSON RequestBody. onMain moves
 * the request to the io scheduler and the answer to the main thread. Some public names differ from
 * the endpoint they reach: the three-argument getTopicDetail asks for a section header,
 * getUserInfo for sub-sections, and submitReply for a page of replies.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.request_bean.ItemNamesRequest;
import com.hihonor.community.bean.request_bean.PostListRequest;
import com.hihonor.community.bean.request_bean.PostRequest;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The calls of a section page and of a post's page. Each runs on the io scheduler and answers on
 * the main thread; the answer's result code is left to the caller.
 */
public class ForumApi3 {

    /**
     * Package-private: callers go through the public wrappers, which is where bodies and
     * schedulers are added; getTopicBallot is the only call that sends no body.
     */
    interface Service {
        @POST("forum/topics")
        Observable<ArticleTopicListBean> queryTopics(@Body TopicQueryRequest request);

        @POST("forum/followforum")
        Observable<BaseResponse> followForum(@Body RequestBody body);

        @POST("forum/topicdetail")
        Observable<TopicDetail> getTopicDetail(@Body RequestBody body);

        @POST("forum/category/forumsdetail")
        Observable<TopicDetailResponse> getForumHeader(@Body RequestBody body);

        @POST("forum/subforums")
        Observable<UserInfoResponse> getSubForums(@Body RequestBody body);

        @POST("forum/topic/posts")
        Observable<PostPage> getPostPage(@Body RequestBody body);

        @POST("forum/topic/getrandompost")
        Observable<TopicBallotResult> getTopicBallot();

        @POST("forum/topic/vote")
        Observable<LikeResult> likeTopic(@Body RequestBody body);

        @POST("forum/post/vote")
        Observable<LikeResult> likeComment(@Body RequestBody body);

        @POST("forum/topic/createpost")
        Observable<SendCommentResult> createPost(@Body PostRequest request);

        @POST("forum/post/replies")
        Observable<SubCommentResult> getReplies(@Body PostListRequest request);

        @POST("forum/post/edit")
        Observable<LikeResult> editPost(@Body RequestBody body);

        @POST("forum/post/adopt")
        Observable<BaseResponse> adoptPost(@Body RequestBody body);

        @POST("forum/topic/setflag")
        Observable<BaseResponse> setTopicFlag(@Body RequestBody body);

        @POST("forum/post/setstatus")
        Observable<BaseResponse> setPostStatus(@Body RequestBody body);

        @POST("forum/post/deletepost")
        Observable<BaseResponse> deletePost(@Body RequestBody body);

        @POST("forum/topic/deletetopic")
        Observable<BaseResponse> deleteTopic(@Body RequestBody body);

        @POST("forum/ballot/vote")
        Observable<BaseResponse> castVote(@Body ItemNamesRequest request);
    }

    private final Service service;

    public ForumApi3(Context context) {
        // The service is made once per instance from the given context and reused by every method.
        service = HttpManager.init(context).createService(Service.class);
    }

    /** Builds a JSON body from key, value pairs. */
    private static RequestBody body(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Reads pairs at i and i+1 while both exist, so a trailing key without a value is dropped:
        // with five arguments, elements 0→1 and 2→3 are put and element 4 is ignored. Each key is
        // cast to String, so a non-String key throws ClassCastException, and a repeated key keeps
        // its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return HttpManager.toJsonRequestBody(map);
    }

    private static <T> Observable<T> onMain(Observable<T> call) {
        // Only sets schedulers: the request runs on an io thread once subscribed, and onNext,
        // onError and onComplete arrive on the Android main thread.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArticleTopicListBean> queryTopics(TopicQueryRequest request) {
        return onMain(service.queryTopics(request));
    }

    /**
     * action "F" follows the section, "C" cancels.
     */
    public Observable<BaseResponse> followForum(String forumId, String action) {
        // loginUserId is read from ThirdAccountManager when this method runs, because the body is
        // built before anyone subscribes.
        return onMain(service.followForum(body("forumId", forumId, "operateType", action,
                "loginUserId", ThirdAccountManager.getInstance().getOpenId())));
    }

    public Observable<TopicDetail> getTopicDetail(String topicId) {
        return onMain(service.getTopicDetail(body("topicId", topicId,
                "loginUserId", ThirdAccountManager.getInstance().getOpenId())));
    }

    /**
     * The header of a section page: its categories with their sections.
     */
    public Observable<TopicDetailResponse> getTopicDetail(String topicId, String forumId, int type) {
        // Same name as the one-argument overload but a different endpoint,
        // forum/category/forumsdetail; type is sent as a number, while the other values here are
        // strings.
        return onMain(service.getForumHeader(body("topicId", topicId, "forumId", forumId, "type", type)));
    }

    /**
     * The sub-sections of a section.
     */
    public Observable<UserInfoResponse> getUserInfo(String forumId, String token) {
        return onMain(service.getSubForums(body("forumId", forumId, "token", token)));
    }

    /**
     * A page of a topic's comments; with a postId (and page 0) the page that holds that comment.
     */
    public Observable<PostPage> getPostPage(String topicId, String postId, int pageIndex) {
        // pageIndex is sent as text and pageSize is fixed at "10", so a caller cannot ask for a
        // different page size.
        return onMain(service.getPostPage(body("topicId", topicId, "postId", postId,
                "pageIndex", String.valueOf(pageIndex), "pageSize", "10",
                "loginUserId", ThirdAccountManager.getInstance().getOpenId())));
    }

    public Observable<TopicBallotResult> getTopicBallot() {
        return onMain(service.getTopicBallot());
    }

    /**
     * operateType "1" likes the topic, "0" takes the like back.
     */
    public Observable<LikeResult> likePost(String loginUserId, String topicId, String operateType) {
        // Unlike followForum, the user id here comes from the caller and not from
        // ThirdAccountManager.
        return onMain(service.likeTopic(body("loginUserId", loginUserId, "topicId", topicId,
                "operateType", operateType)));
    }

    public Observable<LikeResult> likeComment(String postId, String loginUserId, String operateType) {
        return onMain(service.likeComment(body("postId", postId, "loginUserId", loginUserId,
                "operateType", operateType)));
    }

    public Observable<SendCommentResult> createPost(PostRequest request) {
        return onMain(service.createPost(request));
    }

    /**
     * A page of the replies to one comment.
     */
    public Observable<SubCommentResult> submitReply(PostListRequest request) {
        // Reaches forum/post/replies, so despite its name it fetches a page of replies rather than
        // creating one.
        return onMain(service.getReplies(request));
    }

    public Observable<LikeResult> editPostFields(String postId, String topicTitle, String postTitle, String content) {
        // postText carries content, the editing user is taken from ThirdAccountManager, and the
        // answer is read as a LikeResult.
        return onMain(service.editPost(body("postId", postId, "topicTitle", topicTitle,
                "postTitle", postTitle, "postText", content,
                "loginUserId", ThirdAccountManager.getInstance().getOpenId())));
    }

    /**
     * Marks a comment as the adopted answer of a question.
     */
    public Observable<BaseResponse> togglePost(String postId, String loginUserId) {
        return onMain(service.adoptPost(body("postId", postId, "loginUserId", loginUserId)));
    }

    /**
     * flag: "1"/"0" recommend, "2"/"3" top, "4"/"5" essence (set/clear).
     */
    public Observable<BaseResponse> setPostFlag(String loginUserId, String topicId, String flag) {
        // flag is sent as given, without a check against the listed values.
        return onMain(service.setTopicFlag(body("loginUserId", loginUserId, "topicId", topicId, "flag", flag)));
    }

    public Observable<BaseResponse> setPostStatus(String postId, String loginUserId, String status) {
        return onMain(service.setPostStatus(body("postId", postId, "loginUserId", loginUserId, "status", status)));
    }

    public Observable<BaseResponse> deleteComment(String loginUserId, String topicId, String postId) {
        // Needs both the topic id and the comment id, whereas deleteTopic sends the topic's author
        // instead of a comment id.
        return onMain(service.deletePost(body("loginUserId", loginUserId, "topicId", topicId, "postId", postId)));
    }

    public Observable<BaseResponse> deleteTopic(String loginUserId, String topicId, String authorId) {
        return onMain(service.deleteTopic(body("loginUserId", loginUserId, "topicId", topicId, "authorId", authorId)));
    }

    /**
     * Sends the poll choices of the request's topic.
     */
    public Observable<BaseResponse> castVote(ItemNamesRequest request) {
        // The ItemNamesRequest is sent as the body unchanged, as queryTopics, createPost and
        // submitReply also do with their ready request objects.
        return onMain(service.castVote(request));
    }
}
