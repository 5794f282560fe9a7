package unnamed;

import com.hihonor.community.bean.NotifyMessage;

import java.util.List;

/**
 * One page of system notices, and how many there are in all.
 */
public class MessageListResponse extends BaseResponse {
    private List<NotifyMessage> messages;
    private String total;

    public List<NotifyMessage> getMessages() {
        return messages;
    }

    public String getTotal() {
        return total;
    }
}
