package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.ItemPageRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the users who voted in a poll, page by page. Every request reports back to the view,
 * either its result or onRequestFailed.
 */
public class ReplyPresenter {
    private ReplyApi service;
    private BallotUserListView view;

    public ReplyPresenter(Context context, BallotUserListView view) {
        service = new ReplyApi(context);
        this.view = view;
    }

    /**
     * Loads the first page of the users who voted in a poll (itemName null: the whole poll).
     *
     * @param userId the logged-in user's open id
     * @param topicId the poll's topic
     * @param itemName the option, or null
     * @param page page number, 1-based
     */
    public void refreshBallotUsers(String userId, String topicId, String itemName, int page) {
        // The page is sent as its decimal text, so page 2 becomes "2".
        ItemPageRequest request = new ItemPageRequest(userId, topicId, itemName, page + "");
        // The Disposable is not kept, so this presenter cannot cancel the request once it is
        // subscribed.
        service.likeReply(request).subscribe(new Observer<BallotUserListResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BallotUserListResult result) {
                view.onDataLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads a further page of voters.
     */
    public void loadMoreBallotUsers(String userId, String topicId, String itemName, int page) {
        // Builds the request the same way as refreshBallotUsers, with the page sent as decimal text.
        ItemPageRequest request = new ItemPageRequest(userId, topicId, itemName, page + "");
        service.likeReply(request).subscribe(new Observer<BallotUserListResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BallotUserListResult result) {
                view.onDataLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
