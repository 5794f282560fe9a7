/*
 * Runs a topic detail screen by sending ForumApi3 requests for the topic given at construction and
 * passing each outcome to the TopicDetailView. When a request errors, the view gets null, false or
 * a failure callback instead. minPage and maxPage hold the range of comment pages shown so far.
 * loadTopic and refresh reset that range, loadPagesAround widens it, and loadMore and loadPrevious
 * move one edge outward, then move it back if the page comes back empty or fails. Combined loads
 * zip several single-item requests, so the view is updated once all parts have arrived, and an
 * error in any part ends in onLoadFailed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.bean.PostBean;
import com.hihonor.community.bean.PostShareBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.request_bean.ItemNamesRequest;
import com.hihonor.community.bean.request_bean.PostListRequest;
import com.hihonor.community.bean.request_bean.PostRequest;
import com.hihonor.community.modulebase.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

public class PostListPresenter2 {
    /**
     * Lowest comment page held, 1-based. loadPrevious will not go below 1, and it moves this down
     * one page per request.
     */
    private int minPage = 1;
    /**
     * Highest comment page held. loadMore raises it before asking for that page and lowers it
     * again on an empty or failed page, so afterwards it still names the last page that had posts.
     */
    private int maxPage = 1;
    private TopicDetailView view;
    /**
     * Topic used by the page, detail, flag and delete requests; praiseTopic takes its own topicId
     * argument instead.
     */
    private String topicId;
    private ForumApi3 api;

    public PostListPresenter2(Context context, TopicDetailView view, String topicId) {
        this.view = view;
        this.topicId = topicId;

        api = new ForumApi3(context);
    }

    /**
     * Sends the title in the third slot of editPostFields with an empty second slot; the view gets
     * the LikeResult, or null on error.
     */
    public void editPost(String postId, String title, String content) {
        api.editPostFields(postId, "", title, content).subscribe(new Observer<LikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LikeResult likeResult) {
                view.onEditPostResult(likeResult);
            }

            @Override
            public void onError(Throwable e) {
                view.onEditPostResult(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same call as editPost with the slots swapped: the title goes second and the third is empty.
     * The content is sent the same way in both.
     */
    public void editPostContent(String postId, String title, String content) {
        api.editPostFields(postId, title, "", content).subscribe(new Observer<LikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LikeResult likeResult) {
                view.onEditPostContentResult(likeResult);
            }

            @Override
            public void onError(Throwable e) {
                view.onEditPostContentResult(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void adoptAnswer(String loginUserId, String postId) {
        // togglePost takes the post id first and the user id second, the reverse of this method's
        // parameters.
        api.togglePost(postId, loginUserId).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The view receives the server's success flag; an error gives false.
                view.onAnswerAdopted(baseResponse.isSuccess());
            }

            @Override
            public void onError(Throwable e) {
                view.onAnswerAdopted(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Flags the whole topic through setPostFlag: setEssence true sends "4", false sends "5". On
     * success the requested value is echoed back; on error the view gets false for both arguments,
     * so it cannot tell which change was tried.
     */
    public void setDigest(String loginUserId, final boolean setEssence) {
        api.setPostFlag(loginUserId, topicId, setEssence ? "4" : "5")
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.onDigestChanged(baseResponse.isSuccess(), setEssence);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDigestChanged(false, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void sendComment(PostRequest request) {
        // The view gets onCommentSent with the result, or onSendFailed if the request errors.
        api.createPost(request).subscribe(new Observer<SendCommentResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SendCommentResult result) {
                view.onCommentSent(result);
            }

            @Override
            public void onError(Throwable e) {
                view.onSendFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Likes ("1") or unlikes ("0") a comment. The view gets the server's new count, or null on
     * failure.
     */
    public void praiseComment(String loginUserId, String postId, String operateToken) {
        // operateToken goes to the server unchanged; postId comes before loginUserId in the call.
        api.likeComment(postId, loginUserId, operateToken).subscribe(new Observer<LikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LikeResult likeResult) {
                view.onCommentLiked(likeResult);
            }

            @Override
            public void onError(Throwable e) {
                view.onCommentLiked(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Likes ("1") or unlikes ("0") the topic.
     */
    public void praiseTopic(String loginUserId, String topicId, String operateToken) {
        // The topicId here is the parameter, which hides the field, so both the request and the
        // event below use the caller's id.
        api.likePost(loginUserId, topicId, operateToken).subscribe(new Observer<LikeResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LikeResult response) {
                // The view is told first, and the event is posted only when the response reports
                // success.
                view.onTopicLiked(response);
                // 点赞成功后发送通知
                if (response.isSuccess()) {
                    // Posts PostShareBean(1, topicId) on the default EventBus for any other
                    // subscribers.
                    EventBus.getDefault().post(
                            new PostShareBean(1, topicId));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onTopicLiked(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void setTop(String loginUserId, final boolean setTop) {
        // setTop true sends flag "2" and false sends "3"; failures report false for both values,
        // as in setDigest.
        api.setPostFlag(loginUserId, topicId, setTop ? "2" : "3")
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.onTopChanged(baseResponse.isSuccess(), setTop);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onTopChanged(false, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the pages on either side of pageNum together with pageNum itself. For pageNum 5 it
     * requests pages 4, 5 and 6; take(1) keeps one result from each, so zip calls apply once.
     */
    public void loadPagesAround(int pageNum, String loadPostId) {
        Observable<PostPage> prepreRequest = api.getPostPage(topicId, "", pageNum - 1).take(1);
        Observable<PostPage> preRequest = api.getPostPage(topicId, "", pageNum).take(1);
        Observable<PostPage> newRequest = api.getPostPage(topicId, "", pageNum + 1).take(1);

        // zip waits for all three pages; an error from any of them skips apply and reaches
        // onError, which reports onLoadFailed.
        Observable.zip(prepreRequest, preRequest, newRequest, new Function3<PostPage, PostPage, PostPage, PostPage>() {
            @Override
            public PostPage apply(PostPage prepreResult,
                                  PostPage preResult,
                                  PostPage newResult) throws Exception {
                // Posts are merged in page order: the page before, then the located page, then the
                // page after. Empty or missing pages are skipped.
                List<PostBean> totalList = new ArrayList<PostBean>();
                if (prepreResult != null && prepreResult.getPosts() != null
                        && !prepreResult.getPosts().isEmpty()) {
                    // The range grows downward only when the page before actually had posts.
                    minPage--;
                    totalList.addAll(prepreResult.getPosts());
                }
                if (preResult != null && preResult.getPosts() != null
                        && !preResult.getPosts().isEmpty()) {
                    totalList.addAll(preResult.getPosts());
                }
                if (newResult != null && newResult.getPosts() != null
                        && !newResult.getPosts().isEmpty()) {
                    // Likewise, maxPage grows only when the page after had posts. For pageNum 5
                    // with posts on 4 and 6, minPage drops by one and maxPage rises by one.
                    maxPage++;
                    totalList.addAll(newResult.getPosts());
                }
                if (prepreResult != null) {
                    // The total count is read from the first page's totalPosts text. parseInt
                    // throws on non-numeric text, and RxJava then routes that to onError and
                    // onLoadFailed.
                    view.onCommentsLocated(totalList, Integer.parseInt(prepreResult.getTotalPosts()), loadPostId);
                }
                // The returned page is discarded: onNext below does nothing, because the view was
                // already updated inside apply.
                return prepreResult;
            }
        }).subscribe(new ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoadFailed();
            }

            @Override
            public void onNext(Object postPage) {
            }
        });
    }

    /**
     * Asks for page 0 with loadPostId and uses the page index the server returns to locate that
     * post. It then loads the neighbouring pages through loadPagesAround.
     */
    public void refresh(final String loadPostId) {
        // The range is reset before the requests go out, so it never keeps values from an earlier
        // topic view.
        minPage = 1;
        maxPage = 1;
        Observable<TopicDetail> topicDetailRequest = api.getTopicDetail(topicId).take(1);
        Observable<TopicBallotResult> topicBallotRequest = api.getTopicBallot().take(1);
        Observable<PostPage> postPageRequest = api.getPostPage(topicId, loadPostId, 0).take(1);

        Observable.zip(topicDetailRequest, topicBallotRequest, postPageRequest, new Function3<TopicDetail,
                TopicBallotResult,
                PostPage, Long>() {
            @Override
            public Long apply(TopicDetail topicDetail,
                              TopicBallotResult ballotResult,
                              PostPage postPage) throws Exception {
                if (topicDetail != null && postPage != null) {
                    view.onTopicContent(topicDetail);
                    view.onTopicInfo(topicDetail);
                    // Unlike loadTopic, the ballot result is read without a null check here.
                    view.onRecommendLoaded(ballotResult.getBallotInfo());
                    // Passes the server's page index and post id, not the loadPostId argument. A
                    // returned index of "3" loads pages 2, 3 and 4.
                    loadPagesAround(Integer.parseInt(postPage.getPageIndex()), postPage.getPostId());
                    // Both edges of the range are set to the located page, e.g. 3 and 3.
                    minPage = Integer.parseInt(postPage.getPageIndex());
                    maxPage = Integer.parseInt(postPage.getPageIndex());
                } else {
                    // Reached when either the topic detail or the post page is null.
                    view.onLoadFailed();
                }
                // The value 1L only satisfies the zip signature; the subscriber ignores it.
                return 1L;
            }
        }).subscribe(new ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoadFailed();
            }

            @Override
            public void onNext(Object value) {
            }
        });
    }

    /**
     * Loads the topic, its ballot and comment page 1 together. The range is reset to 1..1 to match
     * the page fetched.
     */
    public void loadTopic() {
        minPage = 1;
        maxPage = 1;
        Observable<TopicDetail> topicDetailRequest = api.getTopicDetail(topicId).take(1);
        Observable<TopicBallotResult> topicBallotRequest = api.getTopicBallot().take(1);
        Observable<PostPage> postPageRequest = api.getPostPage(topicId, "", 1).take(1);

        Observable.zip(topicDetailRequest, topicBallotRequest, postPageRequest, new Function3<TopicDetail,
                TopicBallotResult,
                PostPage, Long>() {
            @Override
            public Long apply(TopicDetail topicDetail,
                              TopicBallotResult topicBallotResult,
                              PostPage postPage) throws Exception {
                if (topicDetail != null && postPage != null) {
                    view.onTopicContent(topicDetail);
                    view.onTopicInfo(topicDetail);
                    // A null ballot result gives the view null ballot info instead of failing the
                    // load.
                    view.onRecommendLoaded(topicBallotResult == null ? null : topicBallotResult.getBallotInfo());
                    // The total count is parsed from text; a non-numeric value errors the stream
                    // and ends in onLoadFailed.
                    view.onCommentsLoaded(postPage.getPosts(), Integer.parseInt(postPage.getTotalPosts()));
                } else {
                    view.onLoadFailed();
                }
                return 1L;
            }
        }).subscribe(new ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoadFailed();
            }

            @Override
            public void onNext(Object response) {
            }
        });
    }

    public void loadPage(int pageIndex, String loadPostId) {
        // Fetches one page, optionally located by loadPostId, and hands its posts to
        // onSentCommentLoaded.
        api.getPostPage(topicId, loadPostId, pageIndex)
                .subscribe(new Observer<PostPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostPage postPage) {
                        if (postPage != null && postPage.getPosts() != null && !postPage.getPosts().isEmpty()) {
                            view.onSentCommentLoaded(true, postPage.getPosts());
                        } else {
                            // An empty page still counts as success, with a null list. Both this
                            // case and an error lower maxPage by one.
                            view.onSentCommentLoaded(true, null);
                            maxPage--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSentCommentLoaded(false, null);
                        maxPage--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadMore() {
        // The pre-increment picks the next page. If maxPage is 3, page 4 is requested, and an
        // empty or failed answer returns maxPage to 3, so the next call asks for page 4 again.
        api.getPostPage(topicId, "", ++maxPage)
                .subscribe(new Observer<PostPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostPage postPage) {
                        if (postPage != null && postPage.getPosts() != null && !postPage.getPosts().isEmpty()) {
                            view.onMoreCommentsLoaded(true, postPage.getPosts());
                        } else {
                            view.onMoreCommentsLoaded(true, null);
                            maxPage--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onMoreCommentsLoaded(false, null);
                        maxPage--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadPrevious() {
        // Page 1 is the first page, so nothing is requested and the view is not called.
        if (minPage == 1) {
            return;
        }
        // The pre-decrement picks the page before. If minPage is 3, page 2 is requested; an empty
        // or failed answer restores 3.
        api.getPostPage(topicId, "", --minPage)
                .subscribe(new Observer<PostPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostPage postPage) {
                        if (postPage != null && postPage.getPosts() != null && !postPage.getPosts().isEmpty()) {
                            view.onUpFetched(true, postPage.getPosts());
                        } else {
                            view.onUpFetched(true, null);
                            minPage++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onUpFetched(false, null);
                        minPage++;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadSubComments(PostListRequest request) {
        // Sends the request through submitReply; the view gets the result, or null on error.
        api.submitReply(request).subscribe(new Observer<SubCommentResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SubCommentResult result) {
                view.onSubCommentsLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                view.onSubCommentsLoaded(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void reload() {
        api.getTopicDetail(topicId).subscribe(new Observer<TopicDetail>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TopicDetail topicDetail) {
                // The info callback gets null when the topic has no text, while onTopicContent
                // below still receives the detail. An error clears only the info.
                view.onTopicInfo(topicDetail == null || TextUtils.isEmpty(topicDetail.getTopicText())
                        ? null : topicDetail);
                view.onTopicContent(topicDetail);
            }

            @Override
            public void onError(Throwable e) {
                view.onTopicInfo(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void fetchTopicStatus() {
        // Re-reads the topic detail and passes it to onVoteResult, or null on error; castVote
        // success calls this.
        api.getTopicDetail(topicId).subscribe(new Observer<TopicDetail>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TopicDetail topicDetail) {
                view.onVoteResult(topicDetail);
            }

            @Override
            public void onError(Throwable e) {
                view.onVoteResult(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void setCommentTop(String loginUserId, String postId, final String status) {
        // The status string is sent unchanged and echoed to the view in both outcomes, so a
        // failure still reports which status was requested.
        api.setPostStatus(postId, loginUserId, status)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.onCommentTopChanged(baseResponse.isSuccess(), status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCommentTopChanged(false, status);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setAllTop(String loginUserId, final boolean isRecommend) {
        // isRecommend true sends flag "1" and false sends "0"; failures report false for both
        // values.
        api.setPostFlag(loginUserId, topicId, isRecommend ? "1" : "0")
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.onAllTopChanged(baseResponse.isSuccess(), isRecommend);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onAllTopChanged(false, false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes a comment (with its replies) of this topic.
     */
    public void deleteComment(String loginUserId, String postId) {
        // Uses the presenter's topic together with the given comment id; the view gets the success
        // flag, or false on error.
        api.deleteComment(loginUserId, topicId, postId).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                view.onCommentDeleted(baseResponse.isSuccess());
            }

            @Override
            public void onError(Throwable e) {
                view.onCommentDeleted(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Deletes this topic. authorId is the topic author's user id.
     */
    public void deletePost(String loginUserId, String authorId) {
        // The topic to delete is always the presenter's own; the view gets the success flag, or
        // false on error.
        api.deleteTopic(loginUserId, topicId, authorId).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                view.onPostDeleted(baseResponse.isSuccess());
            }

            @Override
            public void onError(Throwable e) {
                view.onPostDeleted(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Casts the user's vote in the topic's poll (the name is the one the voting header calls; the
     * request goes to the ballot endpoint and never deletes anything).
     */
    public void deletePost(ItemNamesRequest request) {
        api.castVote(request).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse result) {
                // Only result code 1 counts as success. The view first gets the response, then
                // fetchTopicStatus reloads the topic so onVoteResult sees the updated tally. Any
                // other code, or an error, gives the view null.
                if (result.resultCode == 1) {
                    view.onBallotResult(result);
                    // Request topicDetail status
                    fetchTopicStatus();
                } else {
                    view.onBallotResult(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onBallotResult(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
