package unnamed;

import com.hihonor.community.bean.ImageTopic;

import java.util.List;

/**
 * The hot topics of the home page.
 */
public class HotTopicResponse extends BaseResponse {
    private List<ImageTopic> topics;

    public List<ImageTopic> getHotTopics() {
        return topics;
    }
}
