package unnamed;

import com.hihonor.community.bean.ForumCategoryBean;
import com.hihonor.community.bean.ForumItem;

import java.util.List;

/**
 * Despite its name: the sub-sections of a section (getUserInfo), or the sections of the categories.
 */
public class UserInfoResponse extends BaseResponse {
    private List<ForumItem> subForums;
    private List<ForumCategoryBean> categoryList;

    public List<ForumItem> getUserInfo() {
        return subForums;
    }

    /**
     * The categories with their sections (forum/category/forums).
     */
    public List<ForumCategoryBean> getCategories() {
        return categoryList;
    }
}
