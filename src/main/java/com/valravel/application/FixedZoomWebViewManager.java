/*
 * View manager that builds FixedZoomWebView instances in place of the stock web view, so changes
 * to that subclass reach every web view it creates. getName returns "FixedZoomWebView", the
 * component name JavaScript uses, which differs from the name in the @ReactModule annotation.
 */
package com.valravel.application;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebViewManager;

@ReactModule(name = "RNMSPianoWebView")
public class FixedZoomWebViewManager extends RNCWebViewManager {
    protected static final String REACT_CLASS = "FixedZoomWebView";
    ThemedReactContext mContext;

    @Override
    protected RNCWebViewManager.RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
        // Holds only the context of the most recently created view.
        mContext = reactContext;
        return new FixedZoomWebView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    protected static class FixedZoomWebView extends RNCWebViewManager.RNCWebView {

        public FixedZoomWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }
    }

}
