/** Stand-in for react-native-navigation's ReactNativeHost base (not served by any registry):
 *  isHermesEnabled() picks the JS engine (true HERMES, false JSC, null React Native's own choice). */
package com.reactnativenavigation.react

import android.app.Application
import com.facebook.react.JSEngineResolutionAlgorithm
import com.facebook.react.ReactNativeHost

abstract class NavigationReactNativeHost(application: Application) : ReactNativeHost(application) {
    protected open fun isNewArchEnabled(): Boolean = false

    protected open fun isHermesEnabled(): Boolean? = null

    override fun getJSEngineResolutionAlgorithm(): JSEngineResolutionAlgorithm? =
        when (isHermesEnabled()) {
            true -> JSEngineResolutionAlgorithm.HERMES
            false -> JSEngineResolutionAlgorithm.JSC
            null -> null
        }
}
