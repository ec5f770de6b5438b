/*
 * Robolectric tests of the RNMelsalixBannerAd view manager, driven through ReactNativeSide on a
 * fresh MainActivity. view creates a banner from a call string and a contentUrl option, upd pushes
 * new props, and names lists, in order, the event names sent for one view's id.
 */
package com.melsalix

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.valravel.application.MainActivity
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppRunner::class)
class BannerTest {
    val rn = ReactNativeSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    val b = "RNMelsalixBannerAd"
    fun upd(v: View, vararg kv: Pair<String, Any?>) = rn.updateView(b, v, mapOf(*kv))
    fun view(cs: String) = rn.createView(b, mapOf("callString" to cs, "options" to JavaOnlyMap.of("contentUrl", "https://c.test"))) as ViewGroup
    fun names(v: ViewGroup) = rn.viewEvents.filter { it.first == v.id }.map { it.second }

    @Test
    fun bannerLoadsOnceAndReportsSize() {
        // "ban/300x250" yields onAdLoaded with width 300 and height 250, and a single ad view
        // centred horizontally.
        val v = view("ban/300x250")
        val e = rn.viewEvents.first { it.second == "onAdLoaded" }
        assertEquals(v.id, e.first)
        assertEquals(300 to 250, e.third!!.getInt("width") to e.third!!.getInt("height"))
        assertEquals(1, v.childCount)
        val ad = v.getChildAt(0) as AdManagerAdView
        assertEquals(Gravity.CENTER_HORIZONTAL, (ad.layoutParams as FrameLayout.LayoutParams).gravity)
        // Changing the call string after a load starts no second load: the events and the single
        // child stay as they were.
        upd(v, "callString" to "ban/other")
        assertEquals(listOf("onAdLoaded", "onAdImpression"), names(v))
        assertEquals(1, v.childCount)
    }

    @Test
    fun noActivityRetriesOnNextUpdate() {
        // With the host destroyed there is no activity, so creation sends nothing; after resume,
        // an update with the same call string loads the ad.
        rn.context.onHostDestroy()
        val v = view("ban/na")
        assertTrue(rn.viewEvents.isEmpty())
        rn.context.onHostResume(rn.activity)
        upd(v, "callString" to "ban/na")
        assertEquals(listOf("onAdLoaded", "onAdImpression"), names(v))
    }

    @Test
    fun failuresMapToCodes() {
        val gam = listOf(
            "Something happened internally; for instance, an invalid response was received from the ad server.",
            "The ad request was invalid; for instance, the ad unit ID was incorrect.",
            "The ad request was unsuccessful due to network connectivity.",
            "The ad request was successful, but no ad was returned due to lack of ad inventory.")
        // "ban/error=i" for i from 0 to 3 maps to code i + 2 with the matching message, so error=2
        // gives code 4 and the network text; any other code, and a blank call string, give code 1.
        val cases = gam.mapIndexed { i, msg -> "ban/error=$i" to (i + 2 to msg) } + listOf(
            "ban/error=7" to (1 to "Ad request failed with error code 7"), " " to (1 to "Empty call string"))
        for ((cs, want) in cases) {
            val v = view(cs)
            val e = rn.viewEvents.single { it.first == v.id }
            assertEquals("onAdFailedToLoad", e.second)
            assertEquals(want, e.third!!.getInt("code") to e.third!!.getString("message"))
        }
        (rn.createView(b) as ReactBanner).onAdFailedToLoad(null, null)
        assertEquals("An unknown error occurred.", rn.viewEvents.last().third!!.getString("message"))
    }

    @Test
    fun adEventsAndDrop() {
        val v = view("ban/ev")
        val ad = v.getChildAt(0)
        ad.performClick()
        // One click on the ad view adds the clicked, opened and closed events after the load and
        // impression events.
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked", "onAdOpened", "onAdClosed"), names(v))
        val direct = rn.viewManagers.getValue(b).exportedCustomDirectEventTypeConstants!!
        // Every event, onAdFailedToLoad included, is exported as a direct event registered under
        // its own name.
        for (n in names(v) + "onAdFailedToLoad") assertEquals(mapOf("registrationName" to n), direct[n])
        // Dropping the view detaches the ad; a later click is not handled and adds no events.
        rn.dropView(b, v)
        assertNull(ad.parent)
        assertFalse(ad.performClick())
        assertEquals(5, names(v).size)
    }
}
