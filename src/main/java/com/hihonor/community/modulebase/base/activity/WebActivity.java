/*
 * Shows an agreement or web page in a WebView whose source comes from intent extras in priority
 * order: a URL, inline HTML, a legacy type fetched through AgreementPresenter, or a type whose
 * HTML PrivacyDialogActivity cached statically. Tablets always use one layout; phones use the
 * agreement layout for type 1 under either key and the common layout otherwise. The WebView has
 * file, content and geolocation access turned off. HTML fetched by the presenter arrives in
 * onLinkClick and is loaded the same way as inline HTML.
 */
package com.hihonor.community.modulebase.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hihonor.community.modulebase.widget.CommonConfigWebView;
import com.hihonor.community.modulebase.widget.NavigationBar;

import unnamed.AgreementPresenter;
import unnamed.CountryLocaleHelper;
import unnamed.DeviceUtil;
import unnamed.EnvironmentConfig;
import unnamed.LayoutIds;
import unnamed.LoginRequired;
import unnamed.NetworkSettings;
import unnamed.NetworkUtil;
import unnamed.PrivacyCallback;
import unnamed.ResIds;

@LoginRequired(needLogin = false)
public class WebActivity extends BaseActivity implements PrivacyCallback {

    // 当前页面类型，由请求参数决定，默认无类型
    private int pageType = 0;

    // 标题栏
    NavigationBar navigationBar;

    // 隐私与条款协议 网页
    CommonConfigWebView webView = null;

    /**
     * Only legacy types trigger a fetch through it; results arrive in onLinkClick.
     */
    private AgreementPresenter presenter;

    /**
     * 通过页面链接启动
     *
     * @param context 上下文
     * @param url 页面链接
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("KEY_URL", url);
        context.startActivity(intent);
    }

    /**
     * 通过页面链接和标题启动
     *
     * @param context 上下文
     * @param url 页面链接
     * @param title 页面标题
     */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * 通过页面类型启动
     *
     * @param context 上下文
     * @param type 页面类型
     */
    public static void startWithType(Context context, int type) {
        // The new key relies on HTML already cached in PrivacyDialogActivity's static fields;
        // nothing is fetched for it.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("KEY_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 通过旧页面类型启动
     *
     * @param context 上下文
     * @param type 页面类型( old param)
     */
    public static void startWithLegacyType(Context context, int type) {
        // The legacy key makes onCreate fetch the agreement itself through the presenter.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 加载HTML数据
     *
     * @param data html数据
     */
    public void loadHtmlContent(String data) {
        // Escapes characters that loadData would otherwise read as URL syntax. The % must be
        // replaced first so the % added by later replacements is not escaped again: "50%#" becomes
        // "50%25", then "50%25%23". Null or empty data loads nothing.
        if (!TextUtils.isEmpty(data) && data != null) {
            data = data.replace("%", "%25");
            data = data.replace("#", "%23");
            data = data.replace("\\", "%5C");
            data = data.replace("?", "%3f");
            webView.loadData(data, "text/html","utf-8");
        }
    }

    /**
     * 通过URL加载网页
     *
     * @param url 网页url地址
     */
    public void loadUrlContent(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            getIntent().getStringExtra("KEY_TITLE");
            String url = getIntent().getStringExtra("KEY_URL");
            String html = getIntent().getStringExtra("KEY_HTML");
            pageType = getIntent().getIntExtra("KEY_TYPE", 0);
            int legacyPageType = getIntent().getIntExtra("type", 0);
            // Tablet gives activityWeb; a phone with type 1 under either key gives the agreement
            // layout; any other phone case gives the common layout.
            if (DeviceUtil.isTablet(this)) {
                setContentView(LayoutIds.activityWeb);
            } else {
                if (pageType == 1 || legacyPageType == 1) {
                    setContentView(LayoutIds.activityWebAgreement);
                } else {
                    setContentView(LayoutIds.activityWebCommon);
                }
            }

            webView = (CommonConfigWebView) findViewById(ResIds.webView);
            // 放大网页文字
            if (!DeviceUtil.isTablet(this)) {
                // Phones get page text scaled to 300%.
                webView.getSettings().setTextZoom(300);
            }

            navigationBar = findViewById(ResIds.navigationBar);
            // 去掉工具栏标题
            navigationBar.setTitleText("");
            navigationBar.setLeftListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            // 开启webview缩放
            webView.getSettings().setBuiltInZoomControls(true);
            // 隐藏webview缩放按钮控件
            webView.getSettings().setDisplayZoomControls(false);
            // 禁用webview定位
            webView.getSettings().setGeolocationEnabled(false);
            // 禁用内容提供商
            webView.getSettings().setAllowContentAccess(false);
            // 禁用文件访问
            webView.getSettings().setAllowFileAccess(false);
            // 禁用文件访问
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            // 禁用文件访问
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // Created before any load so a legacy type can call loadAgreement below.
            presenter = new AgreementPresenter(this, this);
            // Priority: URL, then inline HTML, then legacy type, then cached HTML by type.
            if (!TextUtils.isEmpty(url)) {
                // Without network a no-network view is added to the container, its button opens
                // the system wireless settings, and nothing is loaded.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    View view = LayoutInflater.from(this).inflate(LayoutIds.layoutNoNetwork, null);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout layout = (LinearLayout) findViewById(ResIds.webContainer);
                    layout.addView(view, layoutParam);
                    Button btn = (Button) findViewById(ResIds.settingsButton);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.WIRELESS_SETTINGS");
                            startActivity(intent);
                        }
                    });
                } else {
                    if (NetworkSettings.isNetworkPermissionGranted(this)) {
                        loadUrlContent(url);
                    } else {
                        webView.loadUrl(url);
                    }
                }
            } else if (!TextUtils.isEmpty(html) && html != null) {
                // 直接加载html数据
                loadHtmlContent(html);
            } else if (legacyPageType > 0) {
                presenter.loadAgreement(legacyPageType);
            } else {
                // pageType 0 or any unknown value leaves html1 null, which loadHtmlContent
                // ignores; a type whose cache was never filled does the same.
                String html1 = null;
                switch (pageType) {
                    case 2:
                        // 加载保存在内存中的隐私与政策html内容
                        html1 = PrivacyDialogActivity.privacyPolicyHtml;
                        break;
                    case 1:
                        // 加载保存在内存中的用户与协议html内容
                        html1 = PrivacyDialogActivity.userAgreementHtml;
                        break;
                    default:
                        // 其他情况不加载内容
                        break;
                }
                loadHtmlContent(html1);
            }
        }
        // When there was no intent webView is still null; if no country config is found either,
        // the tablet layout is set as the content.
        EnvironmentConfig environmentConfig =
                CountryLocaleHelper.findCountry(WebActivity.this, CountryLocaleHelper.getCountryCode(this));
        boolean mark = environmentConfig != null;
        if (mark) {
            environmentConfig.getLanguage();
        } else if (webView == null) {
            setContentView(LayoutIds.activityWeb);
        }
    }

    @Override
    public void onPolicyStateChanged(boolean showCloseBtn) {
    }

    @Override
    public void onLinkClick(int type, String html) {
        // Receives HTML fetched for a legacy type; an empty result leaves the page as it was.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        loadHtmlContent(html);
    }

    @Override
    public void onPactResult(boolean success) {
    }
}
