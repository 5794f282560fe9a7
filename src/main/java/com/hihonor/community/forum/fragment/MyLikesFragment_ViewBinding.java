/*
 * Binds MyLikesFragment's swipe-refresh and list fields to the views with ids
 * swipeRefreshLayout_my_likes and recyclerView_my_likes, failing as soon as either view is missing
 * or of the wrong type. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MyLikesFragment_ViewBinding implements Unbinder {
  private MyLikesFragment target;

  public MyLikesFragment_ViewBinding(MyLikesFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_my_likes, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_my_likes, "field 'recyclerViewContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyLikesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerViewContent = null;
  }
}
