package unnamed;

/**
 * The system-notice list as MessagePresenter sees it. Failed calls arrive as null.
 */
public interface MessageListener {
    void onMessagesLoaded(MessageListResponse messageListResponse);

    void onOperationResult(OperationResult operationResult);

    void onMarkReadResult(BaseResponse baseResponse);

    void onDeleteResult(BaseResponse baseResponse);
}
