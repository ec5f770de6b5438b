/*
 * Registers the native parts with React Native: two modules and one banner view manager. The ad
 * module gets an event emitter built on the same React context, and the targeting-params module
 * sits beside it.
 */
package com.melsalix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.melsalix.events.ModuleEventsEmitter
import com.melsalix.events.ReactModuleEventsEmitter

class MelsalixPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // A fresh emitter is made on each call and is handed only to MelsalixModule.
    val moduleEventsEmitter: ModuleEventsEmitter = ReactModuleEventsEmitter(reactContext)
    val prebidModules: MutableList<NativeModule> = ArrayList()

    prebidModules.add(MelsalixModule(reactContext, moduleEventsEmitter))
    prebidModules.add(PrebidTargetingParams(reactContext))

    return prebidModules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    val viewManagers = ArrayList<ViewManager<*, *>>()
    viewManagers.add(BannerViewManager())

    return viewManagers
  }
}
