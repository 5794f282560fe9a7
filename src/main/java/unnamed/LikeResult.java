package unnamed;

/**
 * Answer to a like or a vote: the new counts.
 */
public class LikeResult extends BaseResponse {
    private String praiseNum;
    private String likeCount;
    private String voteCount;
    private String totalVotes;

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getTotalVotes() {
        return totalVotes;
    }
}
