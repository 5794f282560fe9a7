package unnamed;

import com.hihonor.community.bean.ForumCategoryBean;

import java.util.List;

/**
 * The header of a section page: its categories with their sections.
 */
public class TopicDetailResponse extends BaseResponse {
    private List<ForumCategoryBean> data;

    public List<ForumCategoryBean> getData() {
        return data;
    }
}
