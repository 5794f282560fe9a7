package unnamed;

import com.hihonor.community.bean.PostBean;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.bean.TopicSummary;

import java.util.List;

/**
 * The post-detail screen as PostListPresenter2 reports to it: the topic, its comment pages, the
 * suggested posts and the results of the user's and the moderators' actions.
 */
public interface TopicDetailView {
    /** The header fields (title, author, counts, like state); null clears them. */
    void onTopicInfo(TopicDetail detail);

    /** The post body; null hides the input area. */
    void onTopicContent(TopicDetail detail);

    void onRecommendLoaded(List<TopicSummary> topicList);

    /** The first page of comments and the total count. */
    void onCommentsLoaded(List<PostBean> postList, int count);

    /** The pages around a comment to jump to, and that comment's id. */
    void onCommentsLocated(List<PostBean> commentList, int count, String commentId);

    void onMoreCommentsLoaded(boolean success, List<PostBean> list);

    void onUpFetched(boolean success, List<PostBean> list);

    /** The page holding a comment just sent. */
    void onSentCommentLoaded(boolean success, List<PostBean> postList);

    void onSubCommentsLoaded(SubCommentResult subCommentList);

    void onLoadFailed();

    void onReload();

    void openMain();

    void onCommentSent(SendCommentResult result);

    void onSendFailed();

    void onTopicLiked(LikeResult response);

    void onCommentLiked(LikeResult result);

    void onCommentDeleted(boolean success);

    void onAnswerAdopted(boolean success);

    void onCommentTopChanged(boolean success, String isTop);

    void onTopChanged(boolean success, boolean isTop);

    void onAllTopChanged(boolean success, boolean isTop);

    void onDigestChanged(boolean success, boolean isDigest);

    void onPostDeleted(boolean success);

    /** The answer to a poll vote; null when it failed. */
    void onBallotResult(BaseResponse response);

    /** The topic re-read after a vote, with the new counts; null when it failed. */
    void onVoteResult(TopicDetail postDetail);

    /** Result of editing a post's title; the detail screen edits through the editor instead. */
    default void onEditPostResult(LikeResult result) {
    }

    /** Result of editing a post's content; the detail screen edits through the editor instead. */
    default void onEditPostContentResult(LikeResult result) {
    }
}
