package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForumSortApi {
    /**
     * The forum categories with their sections, sorted when doSort is given.
     */
    @POST("forum/category/forums")
    Observable<UserInfoResponse> listCategoryForums(@Body RequestBody params);
}
