package unnamed;

/**
 * The campaign screen as ActivityPresenter sees it; both get null when the call failed.
 */
public interface ActivityDetailListener {
    void onActivityDetailLoaded(ActivityDetailResponse response);

    void onJoinResult(BaseResponse response);
}
