/*
 * Connects NewSearchActivity's @BindView fields to views in the inflated layout and later releases
 * them. The constructor looks up each id under source and casts it to the field's type through
 * Utils.findRequiredViewAsType, which throws when a required view is absent or of another type.
 * unbind() nulls the same ten fields and clears its target, so a second call throws
 * IllegalStateException; the activity calls it from onDestroy through the Unbinder it kept from
 * ButterKnife.bind.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.lankton.flowlayout.FlowLayout;

import com.hihonor.community.R;
import com.hihonor.community.widget.TabTitleCenterLayout;

import butterknife.internal.Utils;

public class NewSearchActivity_ViewBinding implements Unbinder {
    private NewSearchActivity target;

    public NewSearchActivity_ViewBinding(NewSearchActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message if this lookup fails.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_search, "field 'viewPager'", ViewPager.class);
        target.tabTitleLayout = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabTitleLayout'", TabTitleCenterLayout.class);
        target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_searchActivity_back, "field 'imageViewBack'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search_question, "field 'editTextSearch'", EditText.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.imageView_searchActivity_search, "field 'searchContent'", ImageView.class);
        target.flHotWords = Utils.findRequiredViewAsType(source, R.id.fl_hotWords, "field 'flHotWords'", FlowLayout.class);
        target.llHotWords = Utils.findRequiredViewAsType(source, R.id.ll_hotWords, "field 'llHotWords'", LinearLayout.class);
        target.searchContentLl = Utils.findRequiredViewAsType(source, R.id.search_content_ll, "field 'searchContentLl'", LinearLayout.class);
        target.searchContentFl = Utils.findRequiredViewAsType(source, R.id.search_content_fl, "field 'searchContentFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NewSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means this binding no longer holds the activity once
        // unbound.
        this.target = null;

        target.viewPager = null;
        target.tabTitleLayout = null;
        target.imageViewBack = null;
        target.ivDelete = null;
        target.editTextSearch = null;
        target.searchContent = null;
        target.flHotWords = null;
        target.llHotWords = null;
        target.searchContentLl = null;
        target.searchContentFl = null;
    }
}
