package com.hihonor.community.widget;

import com.hihonor.community.R;

/**
 * Footer of the section and hot-post lists; the same rows as {@link CustomLoadMoreView}.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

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
