/*
 * Binds each EnvironmentConfig to a country row: convert marks the select icon from isSelected and
 * writes the name into the country text view.
 */
package com.hihonor.community.modulebase.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.EnvironmentConfig;
import unnamed.ResIds;

public class SelectCountryAdapter extends BaseQuickAdapter<EnvironmentConfig, BaseViewHolder> {
    public SelectCountryAdapter(Context context, int layoutResId, List<EnvironmentConfig> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EnvironmentConfig item) {
        holder.getView(ResIds.iv_select).setSelected(item.isSelected());
        holder.setText(ResIds.tv_country, item.getName());

    }
}
