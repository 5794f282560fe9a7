package unnamed;

import com.hihonor.community.bean.BallotBean;

import java.util.List;

/**
 * One page of a poll's voters: each entry holds the voter (ballotUser) and the time of the vote
 * (ballotTime); total is the number of voters.
 */
public class BallotUserListResult extends BaseResponse {
    private List<BallotBean> ballotUsers;
    private String total;

    public List<BallotBean> getUsers() {
        return ballotUsers;
    }

    public String getTotal() {
        return total;
    }
}
