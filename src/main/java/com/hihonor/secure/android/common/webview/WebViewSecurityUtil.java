package com.hihonor.secure.android.common.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebviewSecurity Util method
 */
public class WebViewSecurityUtil {
    /**
     * remove the unsafe JavaScript interfaces
     *
     * @param webView the WebView
     */
    public static void removeUnsafeJavascriptInterfaces(WebView webView) {
        // removeJavascriptInterface exists only from API 11, so older devices return without
        // changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // Drops the three interface names the system WebView itself may inject, so page script
        // cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * disable the File Access
     *
     * @param webSettings the WebSettings
     */
    public static void disableFileAccess(WebSettings webSettings) {
        webSettings.setAllowFileAccess(false);
        // The file-URL access setters exist only from API 16, so older levels only lose general
        // file access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * disableSavePassword
     *
     * @param webSettings the WebSettings
     */
    public static void disableSavePassword(WebSettings webSettings) {
        // Called only up to API 18, the last level where this deprecated setter still applies.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        }
    }

    /**
     * disable GeoLocation
     *
     * @param webSettings the WebSettings
     */
    public static void disableGeolocation(WebSettings webSettings) {
        webSettings.setGeolocationEnabled(false);
    }

    /**
     * disable Mixed Content
     *
     * @param webSettings the WebSettings
     */
    public static void disableMixedContent(WebSettings webSettings) {
        // Mixed content mode exists from API 21; NEVER_ALLOW blocks HTTP resources on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * disable Content Access
     *
     * @param webSettings the WebSettings
     */
    public static void disableContentAccess(WebSettings webSettings) {
        // setAllowContentAccess exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(false);
        }
    }

    /**
     * apply Security Settings method
     *
     * @param webView the WebView
     */
    public static void applySecuritySettings(WebView webView) {
        // Each step changes a separate setting, so the order below carries no dependency.
        WebSettings webSettings = webView.getSettings();

        disableFileAccess(webSettings);
        removeUnsafeJavascriptInterfaces(webView);
        disableSavePassword(webSettings);
        disableGeolocation(webSettings);
        disableMixedContent(webSettings);
        disableContentAccess(webSettings);
    }
}
