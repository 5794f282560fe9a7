package unnamed;

import com.hihonor.community.bean.AttendActivityListBean;
import com.hihonor.community.bean.request_bean.ActivityAttendRequest;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * AppGallery campaigns: a campaign's detail with the user's state, joining one with a post, and
 * the campaigns the user applied for.
 */
public interface ActivityApi {
    @POST("activity/detail")
    Observable<ActivityDetailResponse> getActivityDetail(@Body ActivityAttendRequest request);

    @POST("activity/attend")
    Observable<BaseResponse> attendActivity(@Body ActivityAttendRequest request);

    @POST("activity/attendlist")
    Observable<AttendActivityListBean> listAttendActivities(@Body RequestBody requestParams);
}
