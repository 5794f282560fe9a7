package unnamed;

/**
 * The private-letter conversation list as MyLetterUserPresenter sees it. Failed calls arrive as
 * null.
 */
public interface LetterUserView {
    void onUsersLoaded(UserListResponse response);

    void onLoadError(ErrorInfo errorInfo);

    void onMarkReadResult(BaseResponse response);

    void onDeleteResult(BaseResponse response);
}
