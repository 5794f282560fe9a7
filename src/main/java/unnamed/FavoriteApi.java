package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FavoriteApi {
    /**
     * The posts a user starred, a page at a time.
     */
    @POST("user/favorites")
    Observable<StarredPostsResponse> getFavoritePosts(@Body RequestBody params);
}
