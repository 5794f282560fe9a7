/*
 * Lists the network options in a vertical RecyclerView and stores the one the user picks. onCreate
 * runs initAdapter, initRecyclerView and initListener in that order, since the later two use the
 * adapter the first one builds. A click saves the item's id as the setting, marks it selected and
 * redraws the list. It also posts the string "network_setting_change" on EventBus for every choice
 * except the wifi-only setting.
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.R;
import com.hihonor.community.adapter.NetworkSettingAdapter;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import unnamed.NetworkItem;
import unnamed.NetworkSettings;

/**
 * 网络设置
 */
public class NetworkSettingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<NetworkItem> itemList;
    private NetworkSettingAdapter adapter;

    /**
     * Loads the option items and the saved setting, and marks the saved id as selected before the
     * list is shown.
     */
    private void initAdapter() {
        itemList = NetworkSettings.loadNetworkItems(this);
        int setting = NetworkSettings.getNetworkSetting(this);
        adapter = new NetworkSettingAdapter(R.layout.itemview_network_setting, itemList);
        adapter.setSelectedId(setting);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes itemList, the same list handed to the adapter, so the
                // clicked row maps to its item.
                int id = itemList.get(position).getId();
                NetworkSettings.setNetworkSetting(NetworkSettingActivity.this, id);
                NetworkSettingActivity.this.adapter.setSelectedId(id);
                NetworkSettingActivity.this.adapter.notifyDataSetChanged();
                // Choosing the wifi-only setting saves it without posting the change event; every
                // other id posts it.
                if(id != NetworkSettings.settingWifiOnly) {
                    EventBus.getDefault().post("network_setting_change");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting);
        recyclerView = findViewById(R.id.recyclerView_activityNetworkSetting);
        initAdapter();
        initRecyclerView();
        initListener();
    }
}
