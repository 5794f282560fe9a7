/*
 * Every request carries openId as loginUserId and targetUserId as userId, and the page requests
 * add a 1-based pageIndex and a fixed size of 20 built by params. pageIndex is the only state:
 * loadMessages resets it to 1, and loadMore asks for pageIndex + 1, moving the counter only when
 * that page brought messages. list turns a null answer or a null message list into an empty list,
 * so the view gets a non-null list except when loadMore fails.
 */
package unnamed;

import android.content.Context;

import com.hihonor.community.bean.ChatMessage;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The private chat of openId with one other user: the newest page, older pages on demand,
 * sending text or pictures (by their uploaded image ids) and clearing the chat.
 */
public class ChatPresenter {
    private static final int PAGE_SIZE = 20;
    private final MessageApi api;
    private final ChatView view;
    private final String openId;
    private final String targetUserId;
    /** The last page shown; loadMore asks for the one after it. */
    private int pageIndex = 1;

    public ChatPresenter(Context context, ChatView view, String openId, String targetUserId) {
        this.api = HttpManager.init(context).createService(MessageApi.class);
        this.view = view;
        this.openId = openId;
        this.targetUserId = targetUserId;
    }

    public void loadMessages() {
        // Reset before the call, so a later loadMore counts from the first page again even if this
        // request fails.
        pageIndex = 1;
        // A failure hands the view an empty list, the same as a chat with no messages.
        api.getChatMessages(HttpManager.toJsonRequestBody(params(1)))
                .compose(RxTransformers.<ChatListResponse>defaultTransformer())
                .subscribe(r -> view.onMessagesLoaded(list(r)), e -> view.onMessagesLoaded(new ArrayList<ChatMessage>()));
    }

    public void loadMore() {
        // Example: after two load-mores that brought messages, pageIndex is 3, so this asks for
        // page 4.
        api.getChatMessages(HttpManager.toJsonRequestBody(params(pageIndex + 1)))
                .compose(RxTransformers.<ChatListResponse>defaultTransformer())
                .subscribe(r -> {
                    // An empty page leaves pageIndex as it is, so calling loadMore again asks for
                    // the same page.
                    if (!list(r).isEmpty()) {
                        pageIndex++;
                    }
                    // On failure the view gets null instead, which is distinct from the empty list
                    // of an exhausted chat.
                    view.onMoreMessagesLoaded(list(r));
                }, e -> view.onMoreMessagesLoaded(null));
    }

    /**
     * Sends text, or the pictures whose uploaded ids are given (imgIds may be null).
     */
    public void sendMessage(String text, String[] imgIds) {
        // Computed before the request so both outcomes can tell the view whether pictures were
        // sent.
        final boolean isImages = imgIds != null && imgIds.length > 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", targetUserId);
        // A null text becomes an empty message, as in a pictures-only send.
        params.put("message", text == null ? "" : text);
        // The server always receives an imgIds list; Arrays.asList wraps the array as a fixed-size
        // list.
        params.put("imgIds", imgIds == null ? new ArrayList<String>() : Arrays.asList(imgIds));
        api.sendChatMessage(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(r -> view.onSendResult(true, isImages), e -> view.onSendResult(false, isImages));
    }

    public void clearChat() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", targetUserId);
        api.clearChat(HttpManager.toJsonRequestBody(params))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .subscribe(r -> view.onDeleteResult(true), e -> view.onDeleteResult(false));
    }

    private HashMap<String, Object> params(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginUserId", openId);
        params.put("userId", targetUserId);
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return params;
    }

    /**
     * Shared by both loads; a null response or null messages field becomes a new empty list.
     */
    private static List<ChatMessage> list(ChatListResponse response) {
        return response == null || response.getMessages() == null
                ? new ArrayList<ChatMessage>() : response.getMessages();
    }
}
