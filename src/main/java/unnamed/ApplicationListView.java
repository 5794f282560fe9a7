package unnamed;

import com.hihonor.community.bean.ActivityBean;

import java.util.List;

/**
 * The list of the user's campaign applications as ApplicationListPresenter sees it.
 */
public interface ApplicationListView {
    void onRefreshDataLoaded(List<ActivityBean> data);

    void onRefreshFailed();

    void onLoadMoreDataLoaded(List<ActivityBean> data);

    void onLoadMoreFailed();

    void onRefresh();
}
