package unnamed;

import com.hihonor.community.bean.PostBean;

import java.util.List;

/**
 * One page of a comment's replies.
 */
public class SubCommentResult extends BaseResponse {
    private List<PostBean> posts;

    public List<PostBean> getSubComments() {
        return posts;
    }
}
