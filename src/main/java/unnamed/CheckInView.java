package unnamed;

import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.bean.SignInInfo;

import java.util.List;

/**
 * A page that shows the daily check-in: today's state (status "1" checked in), a failed status
 * request, the result of a check-in, and the check-in reward tiles and medal data it may show
 * beside it.
 */
public interface CheckInView {
    void onCheckInStatus(SignInResponse signInResponse);

    void onCheckInFailed(BaseResponse baseResponse);

    /**
     * value is the server's result code; 1 on success.
     */
    void onCheckInResult(boolean success, int value);

    void onTaskListLoaded(List<SignInInfo> list);

    void onPersonalDataLoaded(MedalInfo2 medalInfo, List<MedalSummary> summaries);

    void onNoticeLoaded(MedalProgress medalTips);
}
