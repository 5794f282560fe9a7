package unnamed;

import com.hihonor.community.bean.ArticleTopicListBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.request_bean.ItemPageRequest;
import com.hihonor.community.bean.request_bean.PostRequest;
import com.hihonor.community.bean.request_bean.SearchRequest;
import com.hihonor.community.bean.request_bean.TopicPostRequest;
import com.hihonor.community.bean.request_bean.TopicQueryRequest;

public interface ForumApi2 {
    @PostPath("forum/subforums")
    Call<UserInfoResponse> listSubforums(@BodyParam RequestParams requestParams);

    /**
     * There is no body parameter, so the request carries only the path.
     */
    @PostPath("forum/search/hotwords")
    Call<PostDetailBean> listHotWords();

    @PostPath("forum/search/topics")
    Call<QuestionSearchResult> searchTopics(@BodyParam SearchRequest searchRequest);

    @PostPath("forum/search/users")
    Call<PostDetailResult> searchUsers(@BodyParam SearchRequest searchRequest);

    @PostPath("forum/category/forumsdetail")
    Call<TopicDetailResponse> getCategoryForumDetail(@BodyParam RequestParams requestParams);

    @PostPath("forum/category/forums")
    Call<UserInfoResponse> listCategoryForums(@BodyParam RequestParams requestParams);

    @PostPath("forum/ballot/ballotinfo")
    Call<BallotInfoResponse> getBallotInfo(@BodyParam ItemPageRequest itemPageRequest);

    @PostPath("forum/topics")
    Call<ArticleTopicListBean> listTopics(@BodyParam TopicQueryRequest topicQueryRequest);

    @PostPath("forum/topic/vote")
    Call<LikeResult> voteTopic(@BodyParam RequestParams requestParams);

    /**
     * This is also body-less, like listHotWords.
     */
    @PostPath("forum/topic/getrandompost")
    Call<RandomPostResponse> getRandomPost();

    @PostPath("forum/topicdetail")
    Call<TopicDetail> getTopicDetail(@BodyParam RequestParams requestParams);

    @PostPath("forum/topic/deletetopic")
    Call<BaseResponse> deleteTopic(@BodyParam RequestParams requestParams);

    @PostPath("forum/topic/toptopic")
    Call<BaseResponse> setTopTopic(@BodyParam RequestParams requestParams);

    @PostPath("forum/topic/createpost")
    Call<CreatePostResponse> createPost(@BodyParam PostRequest postRequest);

    /**
     * createTopic and editTopic share TopicPostRequest. createPost takes a separate PostRequest.
     */
    @PostPath("forum/topic/createtopic")
    Call<CreateTopicResponse> createTopic(@BodyParam TopicPostRequest topicPostRequest);

    @PostPath("forum/topic/edittopic")
    Call<BaseResponse> editTopic(@BodyParam TopicPostRequest topicPostRequest);
}
