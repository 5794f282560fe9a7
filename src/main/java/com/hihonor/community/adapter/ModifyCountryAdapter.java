/*
 * Lists country environments, each row showing the country name plus a selected label for the
 * selected entry only. Other rows get an empty string, so recycled rows lose the label.
 */
package com.hihonor.community.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;

import java.util.List;

import unnamed.EnvironmentConfig;

public class ModifyCountryAdapter extends BaseQuickAdapter<EnvironmentConfig, BaseViewHolder>{

    /**
     * The layout comes from the caller and must contain both text views that convert fills.
     */
    public ModifyCountryAdapter(int layoutResId, List<EnvironmentConfig> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnvironmentConfig item) {
        if (item.isSelected()) {
            helper.setText(R.id.textView_modifyCountry_isSelected, R.string.selected_in_mofifyCountry);
        } else {
            helper.setText(R.id.textView_modifyCountry_isSelected, "");
        }
        helper.setText(R.id.textView_modify_country, item.getCountryName());
    }
}
