/*
 * Process-wide holder for the React context, assigned in VisxModulePackage.createNativeModules.
 */
package com.norderel

import com.facebook.react.bridge.ReactContext

object ReactContextSingleton {
    var reactContext: ReactContext? = null
}
