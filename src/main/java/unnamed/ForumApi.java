/*
 * Retrofit service for forum endpoints. Each method POSTs to a path relative to the client's base
 * URL and returns an RxJava Observable of the parsed response. Every method except getHotTopics
 * sends a RequestBody built by the caller.
 */
package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForumApi {
    @POST(value = "forum/home/topics")
    Observable<IndexTopicsResponse> getTopics(@Body RequestBody params);

    @POST(value = "forum/hottopics")
    Observable<HotTopicResponse> getHotTopics();

    @POST(value = "forum/news")
    Observable<ForumDetailResponse> getNews(@Body RequestBody params);

    @POST(value = "forum/home/followtopics")
    Observable<TopicsResponse> getFollowTopics(@Body RequestBody params);

    @POST(value = "forum/home/superusers")
    Observable<SuperUsersResponse> getSuperUsers(@Body RequestBody params);
}
