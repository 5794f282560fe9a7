/*
 * Settings screen that shows the current country's name and holds two switches, one for network
 * permission and one for image loading. It also has entries that open the country and
 * push-notification screens. onCreate inflates the layout, wires the views, then resolves the
 * country so its name can be shown. Each switch writes its new state at once on change, so there
 * is no save step.
 */
package com.hihonor.community.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ClickGuard;
import unnamed.ConfigStore;
import unnamed.CountryConfigLoader;
import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LoadImageTools;
import unnamed.LoginRequired;
import unnamed.NetworkItem;
import unnamed.NetworkSettings;
import unnamed.SpUtil;

@LoginRequired(needLogin = false)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout selectCountryLayout;
    private TextView selectedCountryText;

    private EnvironmentConfig selectedCountry;
    private ArrayList<EnvironmentConfig> countries;
    private LinearLayout pushSettingsLayout;
    private CheckBox netSwitch;
    private CheckBox switchButton;

    /**
     * Resolves selectedCountry by matching the stored country code against the loaded country
     * list. If the code is null, neither the list nor selectedCountry is set.
     */
    private void loadSelectedCountry() {
        String countryCode = CountryLocaleHelper.getCountryCode(this);
        if (countryCode != null) {
            countries = CountryConfigLoader.loadCountries(this);
            for (EnvironmentConfig curCountry:countries) {
                // There is no break, so when several entries share the code, the last one is kept.
                if (curCountry.getCountry().equals(countryCode)) {
                    selectedCountry = curCountry;
                }
            }
        }
    }

    private void initViews() {
        selectCountryLayout = (LinearLayout) findViewById(R.id.ll_activity_setting_selectCountry);
        selectedCountryText = (TextView) findViewById(R.id.textView_activity_setting_selectedCountry);
        pushSettingsLayout = (LinearLayout) findViewById(R.id.ll_push_settings);
        selectCountryLayout.setOnClickListener(this);

        pushSettingsLayout.setOnClickListener(this);

        netSwitch = findViewById(R.id.net_switch);
        // The gray style flag chooses the switch background; the same choice is made again for the
        // image switch below.
        if (ConfigStore.isGrayStyle(getBaseContext())) {
            netSwitch.setBackground(getDrawable(R.drawable.switch_selector_gray));
        } else {
            netSwitch.setBackground(getDrawable(R.drawable.switch_selector_green));
        }
        // The network permission that the privacy dialog sets and the app checks before going online.
        netSwitch.setChecked(NetworkSettings.isNetworkPermissionGranted(this));
        netSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written straight to NetworkSettings, with no confirmation.
                if (isChecked) {
                    NetworkSettings.setNetworkPermission(SettingActivity.this, true);

                } else {
                    NetworkSettings.setNetworkPermission(SettingActivity.this, false);
                }
            }
        });

        switchButton = findViewById(R.id.switchButton);
        if (ConfigStore.isGrayStyle(getBaseContext())) {
            switchButton.setBackground(getDrawable(R.drawable.switch_selector_gray));
        } else {
            switchButton.setBackground(getDrawable(R.drawable.switch_selector_green));
        }
        // Reads the stored preference, which defaults to false when it was never saved.
        switchButton.setChecked((boolean) SpUtil.get("allowLoadImage", false));
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the preference and mirror it into LoadImageTools' static
                // fields. Code that checks those fields sees the change without re-reading
                // storage, and any pending image dialog flag is cleared either way.
                if (isChecked) {
                    SpUtil.put("allowLoadImage",true);
                    LoadImageTools.allowImageLoad = true;
                    LoadImageTools.dialogPending = false;
                } else {
                    SpUtil.put("allowLoadImage",false);
                    LoadImageTools.allowImageLoad = false;
                    LoadImageTools.dialogPending = false;
                }
            }
        });
    }

    /**
     * Walks the network items until the first one whose id equals the stored network setting. The
     * index stays local to the loop.
     */
    private void findCurrentCountryIndex() {
        int currentNetworkSetting = NetworkSettings.getNetworkSetting(this);
        ArrayList<NetworkItem> items = NetworkSettings.loadNetworkItems(this);
        for (int i = 0; i < items.size() && items.get(i).getId() != currentNetworkSetting;
                i++) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_activity_setting_selectCountry:
                // When ClickGuard does not allow the click, the tap is dropped before any activity
                // starts; the push entry below does the same.
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                Intent changeCountryIntent = new Intent(this, ModifyCountryActivity.class);
                startActivity(changeCountryIntent);
                break;
            case R.id.ll_push_settings:
                if (!ClickGuard.isClickAllowed()) {
                    return;
                }
                Intent pushSettingsIntent = new Intent(this, PushSettingsActivity.class);
                startActivity(pushSettingsIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        loadSelectedCountry();
        // With no matching country or no stored code, the label is set to an empty string.
        if (selectedCountry != null) {
            selectedCountryText.setText(selectedCountry.getCountryName());
        } else {
            selectedCountryText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        findCurrentCountryIndex();
    }

}
