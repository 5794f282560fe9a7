package unnamed;

import com.hihonor.community.bean.UserGroupInfo;

import java.util.List;

/**
 * One page of found users, with the number of all found.
 */
public class PostDetailResult extends BaseResponse {
    private List<UserGroupInfo> list;
    private int total;

    public List<UserGroupInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
