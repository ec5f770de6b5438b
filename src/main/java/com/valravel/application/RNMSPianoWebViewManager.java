/*
 * Registers a React Native WebView view named "RNMSPianoWebView" on top of the community WebView
 * manager and binds a JavaScript object named "PianoAndroid" into each view. When page scripts
 * call login, register or customEvent on that object, an "RNMSPianoWebViewEvent" device event with
 * a matching "type" is sent to JS. close, closeAndRefresh and logout do nothing, and the string
 * argument from the page is never forwarded.
 */
package com.valravel.application;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebViewManager;

import javax.annotation.Nullable;

@ReactModule(name = RNMSPianoWebViewManager.REACT_CLASS)
public class RNMSPianoWebViewManager extends RNCWebViewManager {
  protected static final String REACT_CLASS = "RNMSPianoWebView";

  /**
   * Set in createRNCWebViewInstance and read in addEventEmitters, so the bridge object uses
   * whichever context was stored last and needs an instance to have been created first.
   */
  ThemedReactContext mContext;

  @Override
  protected RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
    mContext = reactContext;

    return new RNMSPianoWebView(reactContext);
  }

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
    // Clears any earlier binding under this name before adding a fresh interface object.
    view.removeJavascriptInterface("PianoAndroid");
    view.addJavascriptInterface(new RNMSPianoWebView.JavaScriptInterface(mContext), "PianoAndroid");

    super.addEventEmitters(reactContext, view);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  protected static class RNMSPianoWebView extends RNCWebView {

    public RNMSPianoWebView(ThemedReactContext reactContext) {
      super(reactContext);
    }

    public static class JavaScriptInterface {
      ReactContext mContext;

      public JavaScriptInterface(final ReactContext context) {
        mContext = context;
      }

      @JavascriptInterface
      public void closeAndRefresh(String passedEvent) {
        // Intentionally a no-op
      }

      @JavascriptInterface
      public final void close(String passedString) {
        // Intentionally a no-op
      }

      @JavascriptInterface
      public void logout(String passedString) {
        // Intentionally a no-op
      }

      @JavascriptInterface
      public void login(String passedString) {
        WritableMap event = Arguments.createMap();

        event.putString("type", "login");
        sendEvent(mContext, "RNMSPianoWebViewEvent", event);
      }

      @JavascriptInterface
      public void register(String passedString) {
        WritableMap event = Arguments.createMap();

        event.putString("type", "register");
        sendEvent(mContext, "RNMSPianoWebViewEvent", event);
      }

      @JavascriptInterface
      public void customEvent(String passedEvent) {
        WritableMap event = Arguments.createMap();

        event.putString("type", "customEvent");
        sendEvent(mContext, "RNMSPianoWebViewEvent", event);
      }

      /**
       * Emits through the context captured at construction to JS listeners for eventName.
       */
      private void sendEvent(ReactContext reactContext,
                             String eventName,
                             @Nullable WritableMap params) {
        mContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, params);
      }
    }
  }
}
