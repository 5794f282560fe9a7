package unnamed;

import com.hihonor.community.bean.NotificationItem;

import java.util.List;

/**
 * One page of the users the signed-in user exchanged letters with, newest conversation first,
 * and how many there are in all.
 */
public class UserListResponse extends BaseResponse {
    private List<NotificationItem> users;
    private String totalUsers;

    public List<NotificationItem> getUsers() {
        return users;
    }

    public String getTotalUsers() {
        return totalUsers;
    }
}
