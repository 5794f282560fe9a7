/*
 * Configures a WebView subclass with fixed settings when it is built, and holds back images until
 * the first page finishes loading. Each of the three constructors runs configureSettings. That
 * method turns on JavaScript and DOM storage, tags the user agent, restricts file and content
 * access, blocks network images and installs ConfigWebViewClient. The client's onPageFinished
 * completes the image path: it turns automatic image loading back on and lifts the network image
 * block, so text renders before pictures are fetched. The client never intercepts URL loads; it
 * only logs them.
 */
package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogUtil;

public class CommonConfigWebView extends WebView {
    public CommonConfigWebView(Context context) {
        super(context);
        configureSettings(context);
    }

    public CommonConfigWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public CommonConfigWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
    }

    /**
     * Reads and writes getSettings() and installs the WebViewClient, so a later setWebViewClient
     * call elsewhere would replace the client whose onPageFinished unblocks images.
     */
    private void configureSettings(Context context) {
        WebSettings webSettings = getSettings();
        // 启用js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //默认缓存使用策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持DOM Strorage
        webSettings.setDomStorageEnabled(true);
        // 设置渲染优先级为高.
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置显示对于内容的缩放控制.
        webSettings.setDisplayZoomControls(true);
        // FYI:要加载的网页更大的视口及使用页面的宽加载任何调整
        webSettings.setUseWideViewPort(true);
        // 先阻止加载网络图片，页面加载完成后再放开
        webSettings.setBlockNetworkImage(true);
        //取消内部保存密码
        webSettings.setSavePassword(false);
        //暂不自动加载图片
        webSettings.setLoadsImagesAutomatically(false);
        //修改UA返回知道是ibaapp
        String ua = webSettings.getUserAgentString();
        // The suffix is appended to the platform default agent rather than replacing it, so a
        // default ending in "Safari" becomes one ending in "Safari/ibaApp".
        ua += "/ibaApp";
        webSettings.setUserAgentString(ua);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 禁止访问文件
        webSettings.setAllowFileAccess(false);
        // 禁用定位
        webSettings.setGeolocationEnabled(false);
        // 是否禁止访问内容Provider(Content Provider)
        webSettings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 禁止加载混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 在当前WebView中处理页面加载
        setWebViewClient(new ConfigWebViewClient());
        // 禁用滚动条//
        setVerticalScrollBarEnabled(false);
        // 触摸时获取焦点
        requestFocusFromTouch();
        // 禁止长按
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not start.
                return true;
            }
        });

        // On KitKat and later, automatic image loading stays off until onPageFinished. On older
        // versions it is turned back on here, leaving only the network image block to be lifted
        // after the page loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getSettings().setLoadsImagesAutomatically(false);
        } else {
            this.getSettings().setLoadsImagesAutomatically(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The setter is looked up by reflection and invoked with false. A failed lookup or
        // invocation is only logged, and the setting is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置是否允许在任何URL访问文件
            Class<? extends WebSettings> cls = this.getSettings().getClass();
            try {
                Method method = cls.getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
                if (method != null) {
                    method.invoke(this.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                LogUtil.error("CommonConfigWebView", e.getMessage());
            } catch (IllegalArgumentException e) {
                LogUtil.error("CommonConfigWebView", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtil.error("CommonConfigWebView", e.getMessage());
            } catch (InvocationTargetException e) {
                LogUtil.error("CommonConfigWebView", e.getMessage());
            }
        }

        // Only API levels 11 to 16 take this branch; it removes these three names from the
        // JavaScript bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < 17) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public static class ConfigWebViewClient extends WebViewClient {
        /**
         * 在页面加载结束时执行
         *
         * @param view view
         * @param url  url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A null view is ignored. The settings are changed only while automatic loading is
            // still off, so later page loads in the same view find it true and change nothing.
            if (view == null) {
                return;
            }
            // 设置自动加载图片
            android.webkit.WebSettings webSettings = view.getSettings();
            boolean imagesStatus = webSettings.getLoadsImagesAutomatically();
            if (!imagesStatus) {
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setBlockNetworkImage(false);
            }
        }

        /**
         * 加载资源
         *
         * @param view view
         * @param url  url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 加载页面
         *
         * @param view    view
         * @param url     url
         * @param favicon favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Concatenating with an empty string turns a null url into the text "null" before
            // logging.
            LogUtil.error("shouldOverrideUrlLoading", url + "");
            // Returning false lets this WebView load the URL itself.
            return false;
        }

        /**
         * webview是否加载这个网页，跳转到新的页面
         *
         * @param view      view
         * @param request   URL
         * @return 是否跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based variant behaves the same way: it logs the request URL and lets
            // this view load it.
            LogUtil.error("shouldOverrideUrlLoading", request.getUrl() + "");
            return false;
        }


    }
}
