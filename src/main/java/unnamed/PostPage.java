/*
 * Response for one page of a topic's posts, adding the post list and paging fields to
 * BaseResponse. Page index and total count are strings that callers parse to integers. Only four
 * fields have getters.
 */
package unnamed;

import com.hihonor.community.bean.PostBean;

import java.util.List;

public class PostPage extends BaseResponse {

    private List<PostBean> posts;
    private List<Object> subTopicInfoList;
    private String topicId;
    private String postId;
    private String pageIndex;
    private String totalPosts;
    private String postNumber;
    private String isModerator;
    private String loginUserIsTopCreater;

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPostId() {
        return postId;
    }

    public List<PostBean> getPosts() {
        return posts;
    }

    public String getTotalPosts() {
        return totalPosts;
    }
}
