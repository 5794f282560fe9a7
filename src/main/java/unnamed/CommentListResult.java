package unnamed;

import com.hihonor.community.bean.MyTopicBean;
import com.hihonor.community.bean.PrivateMessageBean;

import java.util.List;

/**
 * A page of a user's comments (user/comments), grouped by the topic they were written on, with
 * the number of such topics as text; or a page of the replies to the signed-in user's posts and
 * comments (user/message/comments), with their number as text.
 */
public class CommentListResult extends BaseResponse {
    private List<MyTopicBean> commentList;
    private String totalCount;
    private List<PrivateMessageBean> list;
    private String total;

    public List<MyTopicBean> getCommentList() {
        return commentList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public List<PrivateMessageBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
