package unnamed;

import com.hihonor.community.bean.BannerBean;

import java.util.List;

/**
 * One page of a news or section feed: the banner entries to show.
 */
public class ForumDetailResponse extends BaseResponse {
    private List<BannerBean> forumInfo;

    public List<BannerBean> getForumInfo() {
        return forumInfo;
    }
}
