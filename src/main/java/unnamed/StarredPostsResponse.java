package unnamed;

import com.hihonor.community.bean.TopicBase;

import java.util.List;

/**
 * One page of the topics a user starred.
 */
public class StarredPostsResponse extends BaseResponse {
    private List<TopicBase> topics;
    private String totalTopics;
}
