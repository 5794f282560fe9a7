/*
 * Fills ReportSubmitFragment's seven view fields from views found by id under the given root view:
 * the type row, its label and arrow, the submit button, the reason field, the root layout and the
 * scroll view. Each lookup is required, so a missing id or a view of the wrong class fails in the
 * constructor with a message naming the field.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.widget.isEmojiEditText;

import butterknife.internal.Utils;

public class ReportSubmitFragment_ViewBinding implements Unbinder {
  private ReportSubmitFragment target;

  public ReportSubmitFragment_ViewBinding(ReportSubmitFragment target, View source) {
    this.target = target;

    target.select = Utils.findRequiredViewAsType(source, R.id.rl_report_select, "field 'select'", RelativeLayout.class);
    target.reportSelectTv = Utils.findRequiredViewAsType(source, R.id.report_select_tv, "field 'reportSelectTv'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.report_btn, "field 'submitBtn'", TextView.class);
    target.reasonEdt = Utils.findRequiredViewAsType(source, R.id.rl_report_select_edit, "field 'reasonEdt'", isEmojiEditText.class);
    target.reportSelectIv = Utils.findRequiredViewAsType(source, R.id.report_select_iv, "field 'reportSelectIv'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.report_root, "field 'root'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.report_scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  /**
   * Works once per binding: it clears the stored target and then nulls each field, so a second
   * call throws IllegalStateException and the fragment's views are no longer reachable through its
   * fields.
   */
  @Override
  public void unbind() {
    ReportSubmitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select = null;
    target.reportSelectTv = null;
    target.submitBtn = null;
    target.reasonEdt = null;
    target.reportSelectIv = null;
    target.root = null;
    target.scrollview = null;
  }
}
