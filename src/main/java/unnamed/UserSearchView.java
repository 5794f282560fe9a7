package unnamed;

/**
 * The @mention picker as UserSearchPresenter sees it.
 */
public interface UserSearchView {
    /**
     * isResult is true for a keyword search (searchUsers filled), false for the opening lists
     * (followings and recent contacts); userListData is null when the load failed.
     */
    void onSearchResult(UserListData userListData, boolean isResult);

    void showLoadError();
}
