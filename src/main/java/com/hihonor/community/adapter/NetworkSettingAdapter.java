/*
 * Lists network items by name and labels the one whose id equals selectedId as selected; every
 * other row gets an empty label, so a recycled row drops an old mark.
 */
package com.hihonor.community.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;

import java.util.List;

import unnamed.NetworkItem;

public class NetworkSettingAdapter extends BaseQuickAdapter<NetworkItem, BaseViewHolder> {


    /**
     * Starts at 1, so the item with id 1 is marked until setSelectedId is called.
     */
    private int selectedId = 1;

    public NetworkSettingAdapter(int layoutResId, List<NetworkItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkItem item) {
        if(item.getId()==selectedId){
            helper.setText(R.id.textView_network_setting_isSelected, R.string.selected_in_mofifyCountry);
        }else{
            helper.setText(R.id.textView_network_setting_isSelected, "");
        }
        helper.setText(R.id.textView_network_setting,item.getName());
    }

	/**
	 * Only stores the id; labels update when rows are rebound.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

}
