package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LikeApi {
    /**
     * The topics a user liked, a page at a time.
     */
    @POST("user/likes")
    Observable<TopicsResponse> getLikedPosts(@Body RequestBody params);
}
