/*
 * Registers no native modules and one RNMSPianoWebViewManager view manager, created fresh on each
 * call.
 */
package com.valravel.application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RNMSPianoWebViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<NativeModule>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The manager is built with no arguments, so the context is not passed on; the list is
        // fixed-size.
        return Arrays.<ViewManager>asList(
                new RNMSPianoWebViewManager()
        );
    }

}
