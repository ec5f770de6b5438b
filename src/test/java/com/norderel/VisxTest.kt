/*
 * Robolectric tests of VisxModule and of the VisxBanner and VisxUniversal views, called through
 * ReactNativeSide on one MainActivity per test. view creates a view from a visxAdManager prop map.
 * mgr and inter use reflection to read the private VisxAdManager of a view or of the module's
 * current interstitial. inline finds the view's inlineContainer, and fire calls a manager's
 * callbacks directly and checks the events they send. ev turns each event's map into a HashMap so
 * it compares equal to a mapOf value.
 */
package com.norderel

import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.util.Size
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import com.facebook.react.bridge.JavaOnlyMap
import com.valravel.application.MainActivity
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import com.yoc.visx.sdk.VisxAdManager
import com.yoc.visx.sdk.VisxSDK
import com.yoc.visx.sdk.adview.tracker.VisxCallbacks
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@Suppress("UNCHECKED_CAST")
private fun <T> Any.f(n: String) = javaClass.getDeclaredField(n).apply { isAccessible = true }.get(this) as T

@RunWith(AppRunner::class)
class VisxTest {
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val rn = ReactNativeSide(act)
    val M = "VisxModule"

    fun ev(n: String) = rn.events(n).map { it!!.toHashMap() }
    fun view(cls: String, vararg kv: Any?) = rn.createView(cls, mapOf("visxAdManager" to JavaOnlyMap.of(*kv)))
    fun mgr(o: Any) = o.f<VisxAdManager>("visxAdManager")
    fun inline(v: Any) = (v as ViewGroup).findViewById<ViewGroup>(R.id.inlineContainer)
    /**
     * Reads the module's interstitial field on each call, so after a second load it returns the
     * new manager.
     */
    fun inter() = mgr(rn.modules[M]!!.f<Any>("interstitial"))

    // Fires the manager's non-load callbacks; each must reach JS named after it, with auid.
    fun fire(m: VisxAdManager, auid: String, effect: Map<String, String>, vararg extra: String) {
        val cb = m.f<VisxCallbacks>("callbacks")
        cb.onAdClicked(); cb.onAdLeftApplication(); cb.onVideoFinished(); cb.onLandingPageOpened(true)
        cb.onAdResumeApplication(); cb.onAdClosed(); cb.onAdViewable(); cb.onInterstitialWillBeClosed()
        cb.onInterstitialClosed(); cb.onEffectChange("fx")
        // onAdClicked is expected as "event.onAdClicked" and the rest under their own names, each
        // sent once with the auid and its name as the message; the interstitial close callbacks
        // are checked only when passed in extra.
        for (n in listOf("event.onAdClicked", "onAdLeftApplication", "onVideoFinished", "onLandingPageOpened",
                "onAdResumeApplication", "onAdClosed", "onAdViewable", *extra))
            assertEquals(n, listOf(mapOf("auid" to auid, "message" to n)), ev(n))
        // The effect payload depends on the caller: views send the message "onEffectChange" with
        // effect "fx", while the interstitial sends the message "fx".
        assertEquals(listOf(mapOf("auid" to auid) + effect), ev("onEffectChange"))
    }

    @Test
    fun initSdkAndFirstPartyId() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(act)
        rn.call(M, "initSDK", "site-1")
        rn.call(M, "initFirstPartyId", "user", "ns")
        assertEquals(listOf("site-1", "user", "ns"), listOf(VisxSDK.getSiteId(),
            prefs.getString("visxSharedUserId", null), prefs.getString("visxSharedNamespace", null)))
        rn.call(M, "initSDK", null)
        rn.call(M, "initFirstPartyId", null, null)
        // Null arguments store empty strings for the site id, the user id and the namespace.
        assertEquals(listOf("", "", ""), listOf(VisxSDK.getSiteId(),
            prefs.getString("visxSharedUserId", null), prefs.getString("visxSharedNamespace", null)))
    }

    @Test
    fun bannerBuildsAdAndShowsItOnce() {
        val v = view("VisxBanner", "auid", "b1", "appDomain", "d.com",
            "customParameters", JavaOnlyMap.of("s", "x", "n", 2.5, "b", true))
        val m = mgr(v)
        // The ad size is fixed at 300 by 250, and custom parameter values become strings, so 2.5
        // gives "2.5" and true gives "true".
        assertEquals(listOf(Size(300, 250), true, mapOf("s" to "x", "n" to "2.5", "b" to "true")),
            listOf(m.adSize, m.isFixedSize, m.customTargetParams))
        for (n in listOf("onAdRequestStarted", "onAdResponseReceived", "onAdLoadingFinished"))
            assertEquals(listOf(mapOf("auid" to "b1", "message" to n)), ev(n))
        assertEquals(listOf(mapOf("auid" to "b1", "width" to "300", "height" to "250")), ev("onAdSizeChange"))
        // The ad container sits in the view's inlineContainer as its only child.
        assertSame(inline(v), m.adContainer.parent)
        assertEquals(1, inline(v).childCount)
    }

    @Test
    fun bannerCallbacksFailureAndStop() {
        val v = view("VisxBanner", "auid", "b2")
        fire(mgr(v), "b2", mapOf("message" to "onEffectChange", "effect" to "fx"))
        view("VisxBanner", "auid", " ")
        // A blank auid fails with the missing-id message and is echoed back as given.
        assertEquals(listOf(mapOf("auid" to " ", "message" to "1 Ad unit id is missing")), ev("onAdLoadingFailed"))
        rn.call(M, "stopBanner", "zz")
        // An unknown auid leaves the manager running; only the matching auid stops it.
        assertFalse(mgr(v).isStopped)
        rn.call(M, "stopBanner", "b2")
        assertTrue(mgr(v).isStopped)
    }

    @Test
    fun universalHeaderBiddingRendersOnAccept() {
        val v = view("VisxUniversal", "auid", "u1", "appDomain", "d.com", "topOffset", "10", "bottomOffset", "20",
            "anchorViewMaxHeight", "100", "headerBidding", true,
            "customParameters", JavaOnlyMap.of("price", "1.5", "currency", "USD"))
        val m = mgr(v)
        assertEquals(listOf(Size(300, 250), 10, 20, 100, true, mapOf("price" to "1.5", "currency" to "USD")),
            listOf(m.adSize, m.topOffset, m.bottomOffset, m.maxSizeHeight, m.isHeaderBidding, m.customTargetParams))
        // String offsets are parsed to ints, and the price string "1.5" reaches JavaScript as the
        // number 1.5.
        assertEquals(listOf(mapOf("auid" to "u1", "price" to 1.5, "currency" to "USD")), ev("onAdResponseReceived"))
        assertEquals(listOf(mapOf("auid" to "u1", "message" to "onAdRequestStarted")), ev("onAdRequestStarted"))
        // With header bidding, the loading-finished event is withheld until the bid is accepted.
        assertTrue(ev("onAdLoadingFinished").isEmpty())
        // Accepting runs on a background thread and posts the display to the main looper, so the
        // ad is shown only after idle.
        Thread { rn.call(M, "acceptHbAndDisplayAd", "u1") }.apply { start(); join() }
        assertFalse(m.isAdShown)
        shadowOf(getMainLooper()).idle()
        assertTrue(m.isAdShown)
        assertEquals(listOf(mapOf("auid" to "u1", "message" to "Ad u1 loaded")), ev("onAdLoadingFinished"))
        // The reported height is the anchorViewMaxHeight of 100, not the 250 of the ad size.
        assertEquals(listOf(mapOf("auid" to "u1", "width" to "300", "height" to "100")), ev("onAdSizeChange"))
        assertSame(inline(v), m.adContainer.parent)
        assertEquals(1, inline(v).childCount)
    }

    @Test
    fun universalWithoutBiddingCallbacksFailureAndStop() {
        val v = view("VisxUniversal", "auid", "u2", "anchorViewMaxHeight", "-5",
            "customParameters", JavaOnlyMap.of("price", "2", "currency", "USD"))
        val m = mgr(v)
        // Without header bidding, the response carries price 0.0 and currency "NaN" whatever the
        // custom parameters say, the ad is shown at once, and the negative max height becomes 0.
        assertEquals(listOf(mapOf("auid" to "u2", "price" to 0.0, "currency" to "NaN")), ev("onAdResponseReceived"))
        assertEquals(listOf(0, false, true), listOf(m.maxSizeHeight, m.isHeaderBidding, m.isAdShown))
        fire(m, "u2", mapOf("message" to "onEffectChange", "effect" to "fx"))
        view("VisxUniversal", "auid", "")
        assertEquals(listOf(mapOf("auid" to "", "message" to "1 Ad unit id is missing")), ev("onAdLoadingFailed"))
        rn.call(M, "stopUniversal", "zz")
        assertFalse(m.isStopped)
        rn.call(M, "stopUniversal", "u2")
        assertTrue(m.isStopped)
    }

    @Test
    fun interstitialLoadThenDisplayLatest() {
        rn.call(M, "loadInterstitial", "i1", "#FF0000")
        val first = inter()
        rn.call(M, "loadInterstitial", "i2", "#00FF00")
        val m = inter()
        // The second load replaces the interstitial; "#00FF00" becomes 0xFF00FF00, because a
        // six-digit colour gets an opaque alpha byte.
        assertEquals(listOf(Size(320, 480), true, 0xFF00FF00.toInt()), listOf(m.adSize, m.isInterstitial, m.interstitialBackground))
        assertEquals(mapOf("auid" to "i2", "message" to "price:0.0 currency:EUR"), ev("onAdResponseReceived").last())
        rn.call(M, "displayInterstitial")
        assertTrue(m.isAdShown)
        // Display shows the latest interstitial, and the replaced one stays unshown.
        assertFalse(first.isAdShown)
        // Cleared so that fire's exact lists see only the callback events.
        rn.deviceEvents.clear()
        fire(m, "i2", mapOf("message" to "fx"), "onInterstitialWillBeClosed", "onInterstitialClosed")
        rn.call(M, "loadInterstitial", "i3", "#zz")
        // An unparsable colour leaves the background at 0.
        assertEquals(0, inter().interstitialBackground)
    }

    @Test
    fun interstitialDisplayGuards() {
        val content = act.findViewById<ViewGroup>(android.R.id.content)
        val n = content.childCount
        rn.call(M, "displayInterstitial")
        // With nothing loaded, display adds no view and sends no event.
        assertEquals(listOf(n, 0), listOf(content.childCount, rn.deviceEvents.size))
        rn.call(M, "loadAndDisplayInterstitial", "i4", "#0000FF")
        assertEquals(n + 1, content.childCount)
        // loadAndDisplay adds one child to the content view, with the given colour as its
        // background.
        assertEquals(0xFF0000FF.toInt(), (content.getChildAt(n).background as ColorDrawable).color)
        act.finish()
        rn.call(M, "loadAndDisplayInterstitial", "i5", "#0000FF")
        // Once the activity has finished, loadAndDisplay adds nothing.
        assertEquals(n + 1, content.childCount)
    }
}
