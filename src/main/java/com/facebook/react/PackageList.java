package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.melsalix.MelsalixPackage;
import com.norderel.VisxModulePackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked packages: React Native's own and the two React Native libraries in this tree.
 */
public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    /**
     * A new mutable list on every call, so the app can append its own packages.
     */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new MelsalixPackage(),
                new VisxModulePackage()
        ));
    }
}
