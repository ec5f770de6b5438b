/*
 * Registers VisxModule and the banner and universal view managers with React Native.
 * createNativeModules must run before createViewManagers, because the latter reads the lateinit
 * visxModule to inject the same manager instances it returns. That way JavaScript stop and render
 * calls reach the views React actually creates.
 */
package com.norderel

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.norderel.banner.BannerReactViewManager
import com.norderel.universal.UniversalReactViewManager

class VisxModulePackage : ReactPackage {
    private lateinit var visxModule: VisxModule

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        visxModule = VisxModule(reactContext)
        ReactContextSingleton.reactContext = reactContext
        return listOf(visxModule)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        val universalViewManager = UniversalReactViewManager()
        val bannerViewManager = BannerReactViewManager()

        visxModule.setUniversalViewManager(universalViewManager)
        visxModule.setBannerViewManager(bannerViewManager)

        return listOf<ViewManager<*, *>>(
            bannerViewManager, universalViewManager
        )
    }
}
