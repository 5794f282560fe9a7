package unnamed;

import com.hihonor.community.bean.UserGroupInfo;

import java.util.List;

/**
 * One page of the users who chose an item of a poll.
 */
public class BallotInfoResponse extends BaseResponse {
    private List<UserGroupInfo> users;
    private String total;
}
