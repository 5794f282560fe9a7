package unnamed;

import com.hihonor.community.bean.SignInInfo;

import java.util.List;

/**
 * The points a check-in gives on each day of a run, and the reward tiles of the check-in page
 * (day ranges of a run, their points, and whether the user's current run reached them).
 */
public class SignConfigResponse extends BaseResponse {
    private List<String> dayPoints;
    private List<SignInInfo> signInfos;

    public List<SignInInfo> getSignInfos() {
        return signInfos;
    }
}
