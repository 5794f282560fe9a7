package unnamed;

import com.hihonor.community.bean.request_bean.TopicListRequest;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The profile pages' calls: any user's profile, and a page of that user's topics, comments and
 * followed sections. Each takes a JSON body with the viewer's loginUserId and the userId shown.
 */
public interface ProfileApi {
    @POST("user/profile")
    Observable<UserInfoData> getUserProfile(@Body RequestBody params);

    /**
     * topicType is one code or several separated by commas (e.g. "1,3,5").
     */
    @POST("user/topics")
    Observable<TopicsResponse> getUserTopics(@Body RequestBody params);

    @POST("user/comments")
    Observable<CommentListResult> getUserComments(@Body TopicListRequest request);

    @POST("user/forums")
    Observable<SectionsResponse> getUserForums(@Body RequestBody params);
}
