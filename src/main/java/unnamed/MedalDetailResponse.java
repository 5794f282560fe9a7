package unnamed;

import com.hihonor.community.bean.MedalProgress;

/**
 * One medal's levels and the user's progress on it.
 */
public class MedalDetailResponse extends BaseResponse {
    private MedalProgress medalProgress;

    public MedalProgress getMedalProgress() {
        return medalProgress;
    }
}
