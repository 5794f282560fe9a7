/*
 * Lets the user pick a country from a list, then opens the privacy dialog for it, and moves to the
 * main screen in a fresh task once a result with request code 9898 and RESULT_OK arrives. Item
 * clicks keep exactly one entry selected; the next button finds that entry, saves its country
 * code, resets the HTTP and image hosts, fetches the privacy texts and starts the dialog through
 * PrivacyUtil. The activity's resources follow the system locale tag applied in attachBaseContext.
 */
package com.hihonor.community.modulebase.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hihonor.community.modulebase.adapter.SelectCountryAdapter;
import com.hihonor.community.modulebase.net.HttpManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import unnamed.ClickGuard;
import unnamed.CountryConfigLoader;
import unnamed.CountryLocaleHelper;
import unnamed.DisplayUtils;
import unnamed.EnvironmentConfig;
import unnamed.LayoutIds;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.PrivacyUtil;
import unnamed.ResIds;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectLanguageActivity extends Activity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout nextLayout;
    /**
     * Set only by a back press and handed to DisplayUtils in onDestroy.
     */
    private boolean fromBackPress = false;
    private ArrayList<EnvironmentConfig> languageItems;
    private EnvironmentConfig selectedItem;

    private void initViews() {
        RelativeLayout rlRootLayout = findViewById(ResIds.rootLayout);
        nextLayout = findViewById(ResIds.nextLayout);
        recyclerView = findViewById(ResIds.recyclerView);
    }

    private void setupList() {
        languageItems = CountryConfigLoader.loadCountries(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        SelectCountryAdapter selectCountryAdapter = new SelectCountryAdapter(
                this, LayoutIds.itemSelectCountry, languageItems);
        selectCountryAdapter.bindToRecyclerView(recyclerView);
        selectCountryAdapter.setOnItemClickListener(this);
        nextLayout.setOnClickListener(this);
    }

    private boolean hasSelection() {
        // Stores the first selected entry in selectedItem; when none is selected it returns false
        // and leaves the previous value untouched.
        for (EnvironmentConfig item : languageItems) {
            if (item.isSelected()) {
                selectedItem = item;
                return true;
            }
        }
        return false;
    }

    private void navigateToMain() {
        // NEW_TASK with CLEAR_TASK drops the current stack; finish runs only once navigation has
        // arrived.
        ARouter.getInstance().build("/app/MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        String systemLocale = CountryLocaleHelper.getSystemLocaleTag();
        // The tag is split on "-": "zh-CN" becomes Locale("zh", "CN") and "en" becomes
        // Locale("en", ""). Layout direction follows the locale, so right-to-left languages mirror
        // the layout.
        String[] localeParts = systemLocale.split("-");
        Locale targetLocale = new Locale(localeParts[0], localeParts.length > 1 ? localeParts[1] : "");
        config.setLocale(targetLocale);
        config.setLayoutDirection(targetLocale);
        Context wrappedContext = newBase.createConfigurationContext(config);
        super.attachBaseContext(wrappedContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result keeps the user on the list.
        if (requestCode == 9898 && resultCode == RESULT_OK) {
            navigateToMain();
        }
    }

    @Override
    public void onBackPressed() {
        fromBackPress = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by ClickGuard.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        boolean hasCountry = hasSelection();// 默认是否有选国家
        if (hasCountry) {
            if (selectedItem != null) {
                CountryLocaleHelper.setCountryCode(this, selectedItem.getCountry());
                HttpManager.reset(this);
                LoadImageTools.refreshImageHost(this);
                LogUtil.info("SelectLanguageActivity", "onClick: ll_next ==>  有选国家   语言：" + selectedItem.getCountry());
                // 需要显示的隐私协议内容
                PrivacyUtil.getInstance(getApplicationContext());// 初始化隐私协议数据
                // 获取当前国家或地区的隐私协议列表
                ArrayList<String> datas = PrivacyUtil.getPrivacyTexts(this);
                // Indexes 0 and 1 are read without a size check, so the list must hold at least
                // two texts.
                String user = datas.get(0);
                String privace = datas.get(1);

                Objects.requireNonNull(PrivacyUtil.getInstance(getApplicationContext()))
                        .startPrivacyDialog(this, "1", user,
                        privace, "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySelectLanguage);
        initViews();
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the PrivacyUtil instance built in onClick and records whether the exit came from
        // a back press.
        PrivacyUtil.resetInstance();
        DisplayUtils.setExitByBack(fromBackPress);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: the tapped position is selected and every other entry cleared, then
        // the whole list redraws.
        for (int i = 0; i < languageItems.size(); i++) {
            if (position == i) {
                languageItems.get(position).setSelected(true);
            } else {
                languageItems.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
