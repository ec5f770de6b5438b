/** Stand-in for the app's patched react-native-webview hook (not served by any registry). */
package com.reactnativecommunity.webview;

import android.webkit.WebView;

import javax.annotation.Nullable;

public interface WebViewPostConfigurationProvider {
    void configureWebView(@Nullable WebView webView);
}
