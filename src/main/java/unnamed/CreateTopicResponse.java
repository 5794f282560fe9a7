package unnamed;

/**
 * Answer to a new topic: the id the server gave it.
 */
public class CreateTopicResponse extends BaseResponse {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
