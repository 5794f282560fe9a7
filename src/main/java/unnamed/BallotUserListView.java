package unnamed;

/**
 * The voters list screen as ReplyPresenter reports to it.
 */
public interface BallotUserListView {
    void onDataLoaded(BallotUserListResult data);

    void onRequestFailed();
}
