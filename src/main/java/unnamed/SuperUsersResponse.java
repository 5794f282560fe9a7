package unnamed;

import com.hihonor.community.bean.UserRankItem;

import java.util.List;

/**
 * One page of recommended users, each with the signed-in user's follow state towards them.
 */
public class SuperUsersResponse extends BaseResponse {
    private List<UserRankItem> users;

    public List<UserRankItem> getUsers() {
        return users;
    }
}
