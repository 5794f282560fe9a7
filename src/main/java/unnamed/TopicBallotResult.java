package unnamed;

import com.hihonor.community.bean.TopicSummary;

import java.util.List;

/**
 * The suggested ("guess you like") posts shown under a post.
 */
public class TopicBallotResult extends BaseResponse {
    private List<TopicSummary> topics;

    public List<TopicSummary> getBallotInfo() {
        return topics;
    }
}
