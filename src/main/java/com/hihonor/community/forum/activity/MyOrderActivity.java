/*
 * Shows an order page in a web view inside a pull-to-refresh layout. onCreate binds views with
 * ButterKnife, adds a thin progress bar driven by WebChromeClient progress, resolves the URL from
 * the country's site code and loads it. A pull reloads the page, and progress reaching 100 ends
 * the refresh indicator and hides the bar. Back walks web history before leaving, and onDestroy
 * releases the bindings.
 */
package com.hihonor.community.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.modulebase.widget.CommonConfigWebView;
import com.hihonor.community.modulebase.widget.SimpleSwipeRefreshListener;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;
import unnamed.NetworkUtil2;

/**
 * h5 订单页
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Both fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.my_order_web_view)
    CommonConfigWebView webView;
    @BindView(R.id.swipeRefreshLayout_my_order)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;

    private final String tag = MyOrderActivity.class.getSimpleName();
    private Unbinder unbinder = null;

    /**
     * Maps the site code of the configured country to a config key and reads the URL from
     * NetworkUtil2. Only de, es, fr, it and uk are mapped; for example "fr" gives "ORDER_URL_FR".
     * Any other code returns null, which onCreate logs without loading anything.
     */
    private String getOrderUrl(Context context) {
        EnvironmentConfig config = CountryLocaleHelper.findCountry(context
                , CountryLocaleHelper.getCountryCode(context));
        String url;
        String key;
        if (context == null) {
            return null;
        }
        String originalUrlValue = config.getSiteCode();
        switch (originalUrlValue) {
            case "de":
                key = "ORDER_URL_DE";
                break;
            case "es":
                key = "ORDER_URL_ES";
                break;
            case "fr":
                key = "ORDER_URL_FR";
                break;
            case "it":
                key = "ORDER_URL_IT";
                break;
            case "uk":
                key = "ORDER_URL_UK";
                break;
            default:
                return null;
        }
        url = NetworkUtil2.getConfigValue(key);
        return url;
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web view's history first and leaves the page only when there is
        // no earlier web page.
        if(webView!= null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        unbinder = ButterKnife.bind(this);
        // A horizontal bar, full width and 8 px high, is added as a child of the web view.
        ProgressBar progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                8));
        webView.addView(progressBar); // 设置进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.info(tag, "progress is :" + newProgress);
                // At 100 the load is treated as finished: the pull-refresh spinner stops and the
                // bar is hidden. Any lower value shows the bar at that progress.
                if (newProgress == 100) {
                    setRefreshState(swipeRefreshLayout, false);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        String orderUrl = getOrderUrl(this);
        if(orderUrl == null) {
            LogUtil.info(tag, "invalid url");
        } else {
            webView.loadUrl(orderUrl);
        }
        // Load-more is turned off, so only a downward pull triggers onRefresh.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setHeaderView(createLoadingView());
        swipeRefreshLayout.setOnPullRefreshListener(new SimpleSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshState(swipeRefreshLayout, true);
                webView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound view fields once the activity is destroyed.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }
}
