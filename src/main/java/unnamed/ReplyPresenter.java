package unnamed;

import android.content.Context;

import com.hihonor.community.bean.request_bean.ItemPageRequest;

/**
 * Every request reports back to the view, either its result or showLikeError.
 */
public class ReplyPresenter {
    private ReplyApi service;
    private ReplyView view;

    public ReplyPresenter(Context context, ReplyView view) {
        service = new ReplyApi(context);
        this.view = view;
    }

    /**
     * 点赞post
     *
     * @param postId
     * @param topicId
     * @param userId
     * @param replayType 帖子类型
     */
    public void likeReply(String postId, String topicId, String userId, int replayType) {
        // The type is sent as its decimal text, so replayType 2 becomes "2".
        ItemPageRequest request = new ItemPageRequest(postId, topicId, userId, replayType + "");
        // The Disposable is not kept, so this presenter cannot cancel the request once it is
        // subscribed.
        service.likeReply(request).subscribe(new Observer<ReplyLikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReplyLikeResult result) {
                view.showLikeResult(result);
            }

            @Override
            public void onError(Throwable e) {
                view.showLikeError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 取消点赞reply
     */
    public void unlikeReply(String replyId, String topicId, String userId, int replyType) {
        // Builds the request the same way as likeReply, with replyType sent as decimal text.
        ItemPageRequest request = new ItemPageRequest(replyId, topicId, userId, replyType + "");
        service.likeReply(request).subscribe(new Observer<ReplyLikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReplyLikeResult result) {
                view.showLikeResult(result);
            }

            @Override
            public void onError(Throwable e) {
                view.showLikeError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
