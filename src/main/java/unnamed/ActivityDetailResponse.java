package unnamed;

import com.hihonor.community.bean.ActivityBean;

/**
 * A campaign with the signed-in user's part in it (activity/detail).
 */
public class ActivityDetailResponse extends BaseResponse {
    private ActivityBean data;

    public ActivityBean getData() {
        return data;
    }
}
