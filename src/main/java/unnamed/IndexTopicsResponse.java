/*
 * Response body holding a list of photo topics and a total count; only the list has a getter.
 */
package unnamed;

import com.hihonor.community.bean.PhotoTopic;

import java.util.List;

public class IndexTopicsResponse extends BaseResponse {
    private List<PhotoTopic> indexTopicInfos;
    private int totalCount;

    public List<PhotoTopic> getIndexTopicInfos() {
        return indexTopicInfos;
    }
}
