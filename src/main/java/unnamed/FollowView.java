package unnamed;

import com.hihonor.community.bean.UserInfoBean;

import java.util.List;

/**
 * A follow list screen as PostListPresenter sees it: the first page, a later page, the end of a
 * load and a failed load.
 */
public interface FollowView {
    void onFollowListLoaded(List<UserInfoBean> list);

    void onMoreFollowLoaded(List<UserInfoBean> list);

    void onRefreshStopped();

    void onRefreshFailed();
}
