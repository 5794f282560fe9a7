/*
 * Stand-in for com.chad.library.adapter.base.loadmore.SimpleLoadMoreView of
 * BaseRecyclerViewAdapterHelper 2.x (not served): the footer BaseQuickAdapter uses when the
 * screen sets none. Its layout is res/layout/stub_quick_load_more.xml.
 */
package com.chad.library.adapter.base.loadmore;

import com.hihonor.community.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.stub_quick_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.stub_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.stub_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.stub_load_more_load_end_view;
    }
}
