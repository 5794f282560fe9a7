/*
 * Connects QueryUserListActivity's annotated view fields to the views in its layout, and releases
 * them again. ButterKnife.bind in the activity's onCreate creates this object, and the constructor
 * fills each field by looking up its id in the given root view. The activity's onDestroy calls
 * unbind, which sets the same fields back to null.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;

import butterknife.internal.Utils;

public class QueryUserListActivity_ViewBinding implements Unbinder {

  private QueryUserListActivity target;

  public QueryUserListActivity_ViewBinding(QueryUserListActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw an exception naming the quoted field if
    // the id is missing from the layout or the view cannot be cast to the requested type.
    target.rv_recent_contacts = Utils
        .findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'rv_recent_contacts'", RecyclerView.class);
    target.rv_followings = Utils
        .findRequiredViewAsType(source, R.id.rv_followings, "field 'rv_followings'", RecyclerView.class);
    target.rv_at_searches = Utils
        .findRequiredViewAsType(source, R.id.rv_at_searches, "field 'rv_at_searches'", RecyclerView.class);
    target.tv_at = Utils
        .findRequiredViewAsType(source, R.id.textView_at_searches, "field 'tv_at'", TextView.class);
    target.tv_followings = Utils
        .findRequiredViewAsType(source, R.id.textView_followings, "field 'tv_followings'", TextView.class);
    target.tv_recentContacts = Utils
        .findRequiredViewAsType(source, R.id.textView_recent_contacts, "field 'tv_recentContacts'", TextView.class);
    target.view_at_diver = Utils
        .findRequiredView(source, R.id.view_at_searches_diver, "field 'view_at_diver'");
    target.view_followings_diver = Utils
        .findRequiredView(source, R.id.view_followings_diver, "field 'view_followings_diver'");
    target.view_contacts_diver = Utils
        .findRequiredView(source, R.id.view_recent_contacts_diver, "field 'view_contacts_diver'");
    target.et_search = Utils
        .findRequiredViewAsType(source, R.id.et_search_title, "field 'et_search'", EditText.class);
    target.ll_search = Utils
        .findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.v_mask = Utils
        .findRequiredView(source, R.id.view_mask, "field 'v_mask'");
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is set to null by the first call.
    QueryUserListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rv_recent_contacts = null;
    target.rv_followings = null;
    target.rv_at_searches = null;
    target.tv_at = null;
    target.tv_followings = null;
    target.tv_recentContacts = null;
    target.view_at_diver = null;
    target.view_followings_diver = null;
    target.view_contacts_diver = null;
    target.et_search = null;
    target.ll_search = null;
    target.v_mask = null;
  }
}
