/*
 * Fills RecommendFragment's four view fields from views found by id under the given root view, and
 * clears them again on unbind. Each lookup is required, so a missing id or a wrong view type fails
 * in the constructor with a message that names the field.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.widget.TabTitleLayout;

import butterknife.internal.Utils;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.rl_StatusBar = Utils.findRequiredViewAsType(source, R.id.rl_StatusBar, "field 'rl_StatusBar'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_recommend, "field 'viewPager'", ViewPager.class);
    target.tabTitleLayout = Utils.findRequiredViewAsType(source, R.id.tab_title_layout, "field 'tabTitleLayout'", TabTitleLayout.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.iv_recommend_search, "field 'searchIv'", ImageView.class);
  }

  /**
   * Works once: it drops the target and nulls each field, and a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_StatusBar = null;
    target.viewPager = null;
    target.tabTitleLayout = null;
    target.searchIv = null;
  }
}
