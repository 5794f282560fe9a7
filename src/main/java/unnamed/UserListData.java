/*
 * Response body carrying three user lists, following, recent contract and search users, each read
 * through a getter that returns the stored list itself.
 */
package unnamed;

import java.util.ArrayList;

public class UserListData extends BaseResponse {
    private ArrayList<UserBean> followingUsers;
    private ArrayList<UserBean> recentContractUsers;
    private ArrayList<UserBean> searchUsers;

    public ArrayList<UserBean> getFollowingUsers() {
        return this.followingUsers;
    }

    public ArrayList<UserBean> getRecentContractUsers() {
        return this.recentContractUsers;
    }

    public ArrayList<UserBean> getSearchUsers() {
        return this.searchUsers;
    }
}
