package unnamed;

import com.hihonor.community.bean.ChatMessage;

import java.util.List;

/**
 * One page of a private chat, oldest message first.
 */
public class ChatListResponse extends BaseResponse {
    private List<ChatMessage> messages;

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
