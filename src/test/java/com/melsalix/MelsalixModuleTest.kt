/*
 * Robolectric tests of the RNMelsalix module and RNPrebidTargetingParams, called through
 * ReactNativeSide on a fresh MainActivity. m calls a module method, and load requests an
 * interstitial and then drains the main looper. log reads the last line logged under the Melsalix
 * tag, and failure reads the code and message of the last onAdFailedToLoad event.
 */
package com.melsalix

import android.content.Context
import android.os.Looper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.melsalix.adIntegration.Configuration
import com.melsalix.adIntegration.Melsalix
import com.valravel.application.MainActivity
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.TargetingParams
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(AppRunner::class)
class MelsalixModuleTest {
    val rn = ReactNativeSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    fun m(method: String, vararg a: Any?) = rn.call("RNMelsalix", method, *a)
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun load(cs: String, o: JavaOnlyMap = JavaOnlyMap()) {
        m("loadInterstitial", cs, o); idle()
    }
    fun log() = ShadowLog.getLogsForTag("Melsalix").last().msg
    fun failure() = rn.events("onAdFailedToLoad").last()!!.let { it.getInt("code") to it.getString("message") }

    @Test
    fun loadInterstitialReachesJavaScript() {
        m("loadInterstitial", "int/home", JavaOnlyMap())
        // No event is sent until the main looper is drained.
        assertTrue(rn.deviceEvents.isEmpty())
        idle()
        assertEquals(listOf("onAdLoaded"), rn.deviceEvents.map { it.first })
    }

    @Test
    fun requestFromOptionsAndSdkSettings() {
        m("setDebug", true)
        val t = JavaOnlyMap.of("a", "1", "n", 2, "b", true)
        load("int/req", JavaOnlyMap.of("contentUrl", "https://o.test", "customTargeting", t))
        // Of the targeting map, only the string entry a=1 appears in the logged request; the
        // number and the boolean do not.
        assertTrue(log(), log().contains("contentUrl=https://o.test, customTargeting={a=1}"))
        m("setContentUrl", "https://sdk.test")
        m("setCustomTargeting", JavaOnlyMap.of("s", "x", "z", null))
        load("int/req2", JavaOnlyMap.of("customTargeting", t))
        // SDK settings join the options: the SDK content URL is used, and its targeting s=x is
        // merged with a=1, while the null value z is dropped.
        assertTrue(log(), log().contains("contentUrl=https://sdk.test, customTargeting={a=1, s=x}"))
    }

    @Test
    fun failureAndShow() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // recorder gives a Promise that logs each method name and its arguments into calls.
        val p = ReactNativeSide.recorder(Promise::class.java, calls)
        m("showInterstitial", p); idle()
        // Showing before any load rejects with NOT_LOADED_ERROR.
        assertEquals("reject" to listOf("NOT_LOADED_ERROR", "Interstitial ad has not been loaded!"), calls.last())
        load("int/error=3")
        // "int/error=3" gives code 5, the same i + 2 offset as in the banner tests, with the raw
        // error text appended to the message.
        assertEquals(5 to "Failed to load interstitial ad. Error code: Ad request failed with error code 3", failure())
        load("int/ok")
        m("showInterstitial", p); idle()
        assertEquals("resolve" to listOf(null), calls.last())
    }

    @Test
    fun noActivity() {
        rn.context.onHostDestroy()
        m("loadInterstitial", "int/na", JavaOnlyMap()); idle()
        // Without an activity the load fails with code 1; after the cache clear, two
        // onAdFailedToLoad events have been sent in all.
        assertEquals(1 to "Activity not attached to a module", failure())
        m("clearConfigurationCache")
        assertEquals(2, rn.events("onAdFailedToLoad").size)
    }

    @Test
    fun sdkSettings() {
        m("setDebug", false)
        assertFalse(Melsalix.debug)
        m("setDebug", true)
        assertTrue(Melsalix.debug)
        m("setApplicationName", "Valravel")
        assertEquals("Valravel", Configuration.getAppName())
        // bannerSize runs first so the configuration store is used before the clear empties the
        // melsalix_configuration preferences.
        Configuration.bannerSize(rn.activity, "b/1x2")
        m("clearConfigurationCache")
        assertTrue(rn.activity.getSharedPreferences("melsalix_configuration", Context.MODE_PRIVATE).all.isEmpty())
    }

    @Test
    fun prebidKeywords() {
        fun p(method: String, k: String? = null) =
            if (k == null) rn.call("RNPrebidTargetingParams", method) else rn.call("RNPrebidTargetingParams", method, k)
        for (s in listOf("Context", "User")) {
            // For both Context and User, adding a and b and then removing a leaves {b}, and
            // clearing empties the set.
            p("add${s}Keyword", "a"); p("add${s}Keyword", "b"); p("remove${s}Keyword", "a")
            assertEquals(setOf("b"), if (s == "User") TargetingParams.getUserKeywordsSet() else TargetingParams.getContextKeywordsSet())
            p("clear${s}Keywords")
        }
        assertTrue(TargetingParams.getContextKeywordsSet().isEmpty() && TargetingParams.getUserKeywordsSet().isEmpty())
    }
}
