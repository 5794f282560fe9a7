package unnamed;

import com.hihonor.community.bean.request_bean.DeleteMessagesRequest;
import com.hihonor.community.bean.request_bean.MessageOperationRequest;
import com.hihonor.community.bean.request_bean.SelectRequest;
import com.hihonor.community.bean.request_bean.TopicListRequest;
import com.hihonor.community.bean.request_bean.UserListRequest;
import com.hihonor.community.bean.request_bean.UserPageRequest;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The inbox calls: private-letter conversations and chats, replies to the user and system
 * notices, with their read state. Each body names the acting user as loginUserId.
 */
public interface MessageApi {

    @POST("user/letter/users")
    Observable<UserListResponse> getLetterUsers(@Body UserPageRequest request);

    /** operationType "0" marks the conversation of privmsgsId read, "2" every letter. */
    @POST("user/letter/read")
    Observable<BaseResponse> readLetters(@Body MessageOperationRequest request);

    /** Removes the conversations with userId, or with each of userNos, from the user's list. */
    @POST("user/letter/delete")
    Observable<BaseResponse> deleteLetterUsers(@Body UserListRequest request);

    /** A page of the chat with userId, oldest first: {loginUserId, userId, pageIndex, pageSize}. */
    @POST("user/chat/messages")
    Observable<ChatListResponse> getChatMessages(@Body RequestBody params);

    /** {loginUserId, userId, message, imgIds}. */
    @POST("user/chat/send")
    Observable<BaseResponse> sendChatMessage(@Body RequestBody params);

    @POST("user/chat/clear")
    Observable<BaseResponse> clearChat(@Body RequestBody params);

    @POST("user/message/comments")
    Observable<CommentListResult> getCommentMessages(@Body TopicListRequest request);

    @POST("user/message/system")
    Observable<MessageListResponse> getSystemMessages(@Body SelectRequest request);

    /** operationType "0" marks privmsgsId read, "1" every message of the privmsgsType types. */
    @POST("user/message/read")
    Observable<BaseResponse> readMessages(@Body MessageOperationRequest request);

    @POST("user/message/delete")
    Observable<BaseResponse> deleteMessages(@Body DeleteMessagesRequest request);
}
