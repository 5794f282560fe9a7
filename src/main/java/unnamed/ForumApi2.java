/*
 * Declares a Retrofit service interface for forum endpoints. Each one is an HTTP POST whose path
 * is resolved against the Retrofit instance's base URL, and whose reply arrives as an RxJava
 * Observable that issues the request on subscription. A body is either a prebuilt OkHttp
 * RequestBody, which the caller serializes, or a typed request object converted by the configured
 * Retrofit converter.
 */
package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.request_bean.ItemPageRequest;
import com.hihonor.community.bean.request_bean.PostRequest;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.bean.request_bean.TopicPostRequest;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;

public interface ForumApi2 {
    /**
     * Shares the UserInfoResponse reply type with listCategoryForums.
     */
    @POST("forum/subforums")
    Observable<UserInfoResponse> listSubforums(@Body RequestBody requestParams);

    /**
     * Sends a POST with no body; getRandomPost does the same.
     */
    @POST("forum/search/hotwords")
    Observable<PostDetailBean> listHotWords();

    /**
     * Topic search and user search take the same SearchRequest body but decode different reply
     * types.
     */
    @POST("forum/search/topics")
    Observable<QuestionSearchResult> searchTopics(@Body SearchRequest searchRequest);

    @POST("forum/search/users")
    Observable<PostDetailResult> searchUsers(@Body SearchRequest searchRequest);

    /** Users to @mention: followings and recent contacts, or those matching searchKey. */
    @POST("forum/search/atusers")
    Observable<UserListData> searchAtUsers(@Body RequestBody requestParams);

    @POST("forum/category/forumsdetail")
    Observable<TopicDetailResponse> getCategoryForumDetail(@Body RequestBody requestParams);

    @POST("forum/category/forums")
    Observable<UserInfoResponse> listCategoryForums(@Body RequestBody requestParams);

    @POST("forum/ballot/ballotinfo")
    Observable<BallotInfoResponse> getBallotInfo(@Body ItemPageRequest itemPageRequest);

    @POST("forum/topics")
    Observable<ArticleTopicListBean> listTopics(@Body TopicQueryRequest topicQueryRequest);

    @POST("forum/topic/vote")
    Observable<LikeResult> voteTopic(@Body RequestBody requestParams);

    @POST("forum/topic/getrandompost")
    Observable<RandomPostResponse> getRandomPost();

    @POST("forum/topicdetail")
    Observable<TopicDetail> getTopicDetail(@Body RequestBody requestParams);

    /**
     * The delete and top-topic calls return only the generic BaseResponse.
     */
    @POST("forum/topic/deletetopic")
    Observable<BaseResponse> deleteTopic(@Body RequestBody requestParams);

    @POST("forum/topic/toptopic")
    Observable<BaseResponse> setTopTopic(@Body RequestBody requestParams);

    @POST("forum/topic/createpost")
    Observable<CreatePostResponse> createPost(@Body PostRequest postRequest);

    /**
     * Creating and editing a topic use the same TopicPostRequest body.
     */
    @POST("forum/topic/createtopic")
    Observable<CreateTopicResponse> createTopic(@Body TopicPostRequest topicPostRequest);

    @POST("forum/topic/edittopic")
    Observable<BaseResponse> editTopic(@Body TopicPostRequest topicPostRequest);
}
