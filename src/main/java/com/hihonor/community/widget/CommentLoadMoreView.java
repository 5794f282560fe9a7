package com.hihonor.community.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.hihonor.community.R;

/**
 * Footer of the comment list: "loading", "tap to retry" and "no more comments".
 */
public class CommentLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_comment_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.comment_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.comment_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.comment_load_more_end;
    }
}
