package unnamed;

import com.hihonor.community.bean.TopicSummary;

import java.util.List;

/**
 * Some topics picked at random.
 */
public class RandomPostResponse extends BaseResponse {
    private List<TopicSummary> topics;
}
