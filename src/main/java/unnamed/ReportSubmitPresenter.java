package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.RequestReportBean;
import com.hihonor.community.modulebase.net.HttpManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sends a report on a post or a comment (user/report/createreport). A refusal of the server (e.g.
 * a repeated report) reaches the view as an answer with its result code; a request that failed
 * on the way reaches it as null.
 */
public class ReportSubmitPresenter {
    private final ReportApi api;
    private final ReportSubmitView view;

    public ReportSubmitPresenter(Context context, ReportSubmitView view) {
        this.api = HttpManager.init(context).createService(ReportApi.class);
        this.view = view;
    }

    public void submit(RequestReportBean reportBean) {
        api.createReport(reportBean)
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        view.onSubmitResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ReportSubmitPresenter", "report not sent: " + e.getMessage());
                        BaseResponse answer = null;
                        if (e.getCause() instanceof ServerResponseException) {
                            answer = new BaseResponse();
                            answer.resultCode = ((ServerResponseException) e.getCause()).code;
                        }
                        view.onSubmitResult(answer);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
