/*
 * Fills AgFragment's three annotated view fields from the inflated root and clears them again on
 * unbind. ButterKnife.bind creates it and returns it as the Unbinder that the fragment keeps.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

/**
 ** AgFragment View映射
 */

public class AgFragment_ViewBinding implements Unbinder {
  private AgFragment target;

  public AgFragment_ViewBinding(AgFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_forums, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_forums, "field 'recyclerViewContent'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AgFragment target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerViewContent = null;
    target.fab = null;
  }
}
