/*
 * Fills the fragment's list and refresh-layout fields from the inflated view, and unbind sets them
 * back to null.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MyCommentMsgFragment_ViewBinding implements Unbinder {
  private MyCommentMsgFragment target;

  public MyCommentMsgFragment_ViewBinding(MyCommentMsgFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks either id or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swipeRefreshLayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCommentMsgFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
