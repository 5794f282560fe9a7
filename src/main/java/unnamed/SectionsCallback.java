package unnamed;

/**
 * The sections list as SectionsPresenter sees it: a page of sections and the answer to a follow
 * or unfollow; each null when the call failed.
 */
public interface SectionsCallback {
    void onSectionsLoaded(SectionsResponse response);

    void onFollowResult(BaseResponse response);
}
