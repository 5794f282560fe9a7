/*
 * Retrofit service that sends a report as the POST body and emits the server's BaseResponse.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.hihonor.community.bean.request_bean.RequestReportBean;

public interface ReportApi {
    @POST("user/report/createreport")
    Observable<BaseResponse> createReport(@Body RequestReportBean requestReportBean);
}
