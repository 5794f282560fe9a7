/*
 * Response body carrying a list of topics plus total and unread counts as strings; getters cover
 * the list and the total.
 */
package unnamed;

import com.hihonor.community.bean.TopicBase;

import java.util.List;

public class TopicsResponse extends BaseResponse {
    private List<TopicBase> topics;
    private String totalTopics;
    private String unreadNum;

    public List<TopicBase> getTopics() {
        return topics;
    }

    public String getTotalTopics() {
        return totalTopics;
    }
}
