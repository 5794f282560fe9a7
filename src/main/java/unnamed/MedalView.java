package unnamed;

import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalProgress;
import com.hihonor.community.bean.MedalSummary;

import java.util.List;

/**
 * A page showing medals: the medal list (the latest medal and the medals by kind), a user's medal
 * summary, one medal's progress, and the answer to a claim.
 */
public interface MedalView {
    void onNoticesLoaded(MedalInfo2 latestMedal, List<MedalSummary> medals);

    void handleNoticeData(MedalSummary medalSummary);

    void onPostDataLoaded(MedalProgress medalProgress);

    void onUserInfoChanged(BaseResponse response);
}
