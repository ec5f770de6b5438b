/*
 * Registers one ChartbeatProcessor native module, built from the given context, and no view
 * managers.
 */
package com.valravel.application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartbeatProcessorPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list is fixed-size, and each call creates a fresh ChartbeatProcessor.
        return Arrays.<NativeModule>asList(
                new ChartbeatProcessor(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<ViewManager>();
    }

}
