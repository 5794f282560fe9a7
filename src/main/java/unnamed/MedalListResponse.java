package unnamed;

import com.hihonor.community.bean.MedalSummary;

import java.util.List;

/**
 * A user's medals: medalInfo sums up the medals the user holds (total, latest, the medals), and
 * medalList holds every medal, one MedalSummary per kind ("1" community, "2" check-in).
 */
public class MedalListResponse extends BaseResponse {
    private MedalSummary medalInfo;
    private List<MedalSummary> medalList;

    public MedalSummary getMedalInfo() {
        return medalInfo;
    }

    public List<MedalSummary> getMedalList() {
        return medalList;
    }
}
