package unnamed;

/**
 * A page that sends a report: the server's answer, or null when the request did not get through.
 */
public interface ReportSubmitView {
    void onSubmitResult(BaseResponse response);
}
