/** Stand-in for the app's patched react-native-webview manager (not served by any registry): a
 *  "source" with a "uri" loads it, then the stored post-configuration provider gets the view. */
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class RNCWebViewManager extends SimpleViewManager<WebView> {
    @Override
    public String getName() {
        return "RNCWebView";
    }

    protected RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        return new RNCWebView(reactContext);
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        RNCWebView webView = createRNCWebViewInstance(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        // A plain WebViewClient sends no load events to JavaScript, unlike react-native-webview's
        // own client.
        view.setWebViewClient(new WebViewClient());
    }

    @ReactProp(name = "source")
    public void setSource(WebView view, @Nullable ReadableMap source) {
        // Only a "uri" source loads here; react-native-webview also loads "html" sources and
        // applies request headers and POST bodies.
        if (source == null || !source.hasKey("uri") || source.isNull("uri")) {
            return;
        }
        view.loadUrl(source.getString("uri"));
        WebViewPostConfigurationProvider provider = WebViewPostConfigurationDelegateStorage.getProvider();
        if (provider != null) {
            provider.configureWebView(view);
        }
    }

    public static class RNCWebView extends WebView {
        public RNCWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }
    }
}
