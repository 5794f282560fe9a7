package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hihonor.community.bean.TopicBase;

import java.util.List;

/**
 * The popular-snapshots list that TakePhotoPresenter fills page by page.
 */
public interface ContentView {
    /**
     * The first page, replacing what was shown; empty when the forum has none.
     */
    void onDataLoaded(List<MultiItemEntity> list);

    /**
     * A later page, appended.
     */
    void onMoreDataLoaded(List<TopicBase> list);

    /**
     * The first page could not be loaded.
     */
    void onLoadFailed();

    /**
     * A later page could not be loaded.
     */
    void onLoadMoreFailed();
}
