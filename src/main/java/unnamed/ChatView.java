package unnamed;

import com.hihonor.community.bean.ChatMessage;
import com.hihonor.community.bean.PicFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen as ChatPresenter sees it.
 */
public interface ChatView {
    /** The newest page of the chat, oldest first. */
    void onMessagesLoaded(List<ChatMessage> messages);

    /** The next older page; empty when there is none. */
    void onMoreMessagesLoaded(List<ChatMessage> messages);

    void onSendResult(boolean ok, boolean isImages);

    void onDeleteResult(boolean success);

    void onPicsLoaded(List<PicFileBean> serverFiles);

    void uploadPics(ArrayList<PicFileBean> localImages);
}
