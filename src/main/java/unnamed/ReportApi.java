package unnamed;

import com.hihonor.community.bean.request_bean.RequestReportBean;

public interface ReportApi {
    /**
     * Posts the report bean to the createreport path and returns a base response.
     */
    @ApiPath("user/report/createreport")
    Call<BaseResponse> createReport(@RuntimeParameter RequestReportBean requestReportBean);
}
