package unnamed;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BannerApi {
    /**
     * The banners of one place, chosen by bannerType (5 splash, 11 home).
     */
    @POST("forum/banners")
    Observable<BannerData> getBanners(@Body RequestBody params);
}
