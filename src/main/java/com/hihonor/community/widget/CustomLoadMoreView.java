package com.hihonor.community.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.hihonor.community.R;

/**
 * Footer of the home and forum lists: the spinning flower while a page loads, "tap to retry"
 * after a failure, "no more posts" at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_list_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.list_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.list_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.list_load_more_end;
    }
}
