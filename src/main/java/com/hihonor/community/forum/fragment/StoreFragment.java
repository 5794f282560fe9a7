/*
 * Shows a store web page inside a pull-to-refresh layout. The URL comes from app config, keyed by
 * the site of the current country; with no match nothing is loaded and only a log line is written.
 * A horizontal progress bar placed inside the web view tracks loading, and a pull reloads the
 * page, with the refresh indicator ending when progress reaches 100. The web view is destroyed and
 * the views unbound in onDestroyView.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.CommonConfigWebView;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;
import unnamed.NetworkUtil2;

/**
 * Store Fragment
 *
 */

public class StoreFragment extends BaseFragment {
    @BindView(R.id.store_web_view)
    CommonConfigWebView webView;

    @BindView(R.id.swipeRefreshLayout_store_page)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;

    /**
     * Maps the site codes "de", "fr", "it", "es" and "uk" to config keys, e.g. "fr" reads
     * STORE_URL_FR through NetworkUtil2.getConfigValue; a null context or any other site gives
     * null.
     */
    private String getStoreUrl(Context context) {
        EnvironmentConfig config = CountryLocaleHelper.findCountry(context, CountryLocaleHelper.getCountryCode(context));
        if (context == null) {
            return null;
        } else {
            switch (config.getSite()) {
                case "de":
                    return NetworkUtil2.getConfigValue("STORE_URL_DE");
                case "fr":
                    return NetworkUtil2.getConfigValue("STORE_URL_FR");
                case "it":
                    return NetworkUtil2.getConfigValue("STORE_URL_IT");
                case "es":
                    return NetworkUtil2.getConfigValue("STORE_URL_ES");
                case "uk":
                    return NetworkUtil2.getConfigValue("STORE_URL_UK");

                default:
                    return null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, null, false);
        unbinder = ButterKnife.bind(this, view);

        // Built in code and added as a child of the web view, full width and 8 pixels high.
        final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        webView.addView(progressBar);
        // 设置 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 JavaScript 支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 设置 缩放控制
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setGeolocationEnabled(false);
        // Content and file URLs are blocked, including access from pages loaded over the file
        // scheme.
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21; compatibility mode lets the WebView decide
        // per resource type whether insecure content on a secure page may load.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogUtil.log("StoreFragment", "progress is :" + progress);
                // Only a full 100 ends the swipe indicator and hides the bar; any lower value
                // shows the bar at that progress.
                if (progress == 100) {
                    setRefreshState(swipeRefreshLayout, false);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
                super.onProgressChanged(view, progress);
            }
        });
        // 加载path对应的网页
        String storeUrl = getStoreUrl(getContext());
        // With a null URL the web view stays blank and pull-to-refresh has no page to reload.
        if (storeUrl != null) {
            webView.loadUrl(storeUrl);
        } else {
            LogUtil.log("StoreFragment", "invalid url");
        }

        // Load-more is turned off, so the layout offers only pull-to-refresh.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setHeaderView(createRefreshHeader());

        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator set here is cleared by onProgressChanged when the reload reaches
                // 100.
                setRefreshState(swipeRefreshLayout, true);
                webView.reload();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before unbind nulls its field. unbinder is then nulled,
        // because a second unbind would throw IllegalStateException.
        if (webView != null) {
            webView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // unbinder is null-checked, and the views are unbound before super.onDestroy().
        if (unbinder != null) {
            // Normally skipped, because onDestroyView runs before onDestroy and has already nulled
            // unbinder.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
