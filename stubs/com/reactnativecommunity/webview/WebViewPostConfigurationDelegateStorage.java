/** Stand-in for the app's patched react-native-webview hook storage (not served by any registry). */
package com.reactnativecommunity.webview;

import javax.annotation.Nullable;

public final class WebViewPostConfigurationDelegateStorage {
    private static WebViewPostConfigurationProvider provider;

    public static void setProvider(@Nullable WebViewPostConfigurationProvider newProvider) {
        provider = newProvider;
    }

    @Nullable
    public static WebViewPostConfigurationProvider getProvider() {
        return provider;
    }
}
