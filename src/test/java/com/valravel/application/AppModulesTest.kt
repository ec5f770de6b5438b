/*
 * Checks three of the app's native modules through ReactNativeSide, which finds their @ReactMethod
 * functions by reflection and invokes them as the bridge would, on an activity that Robolectric
 * has set up. Arguments passed to callbacks are collected in a list, and asynchronous answers are
 * awaited by pumping the main looper. Chartbeat results are read back from the Tracker's recorded
 * views and static fields, and the review failure is read from Robolectric's toast shadow.
 */
package com.valravel.application

import android.os.Looper
import android.widget.Toast
import com.chartbeat.androidsdk.Tracker
import com.facebook.react.bridge.Callback
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class AppModulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and modules.
     * Tracker's fields are static, though, so its recorded views carry over from one test to the
     * next.
     */
    private val rn = ReactNativeSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    /**
     * Vector synchronizes each append and each read, because the polling loop reads this list
     * while a callback may be appending to it.
     */
    private val calls = java.util.Vector<List<Any?>>()
    private val cb = Callback { calls += it.toList() }

    /**
     * Polls up to 500 rounds of 10 ms, about 5 s. Each round runs the queued main-looper tasks and
     * stops once any callback has arrived. It then waits 100 ms and drains the looper again, so
     * work posted around the callback, such as the toast checked below, has run before the
     * assertions.
     */
    private fun waitForCallback() {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (calls.isNotEmpty()) break
            Thread.sleep(10)
        }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun limitAdTrackingAnswersFalseOnce() {
        rn.call("ADProcessor", "limitAdTracking", cb)
        waitForCallback()
        // The callback is called exactly once, with the single argument false.
        assertEquals(listOf(listOf(false)), calls)
    }

    @Test
    fun chartbeatTracksUnderEditionDomain() {
        // With edition fr, the view is recorded as "fr.valravel.com|url|One", so the edition is
        // prefixed to valravel.com, and the subdomain is set to that same value.
        rn.call("ChartbeatProcessor", "sendEvent", "https://valravel.com/fr/1", "One", "fr")
        assertEquals("fr.valravel.com|https://valravel.com/fr/1|One", Tracker.getTrackedViews().last())
        assertEquals("fr.valravel.com", Tracker.getSubdomain())
        // Only setupTracker sets accountId, so it has run before this call with that account
        // value.
        assertEquals("CHARTBEAT_ACCOUNT_ID", Tracker.getAccountId())
    }

    @Test
    fun chartbeatRules() {
        // Edition www maps to the bare domain valravel.com, with no prefix.
        rn.call("ChartbeatProcessor", "sendEvent", "https://valravel.com/a", "A", "www")
        val n = Tracker.getTrackedViews().size
        assertEquals("valravel.com|https://valravel.com/a|A", Tracker.getTrackedViews().last())
        // Sending the same URL again, here under edition de, and sending a null URL each record
        // nothing, so the count stays at n.
        rn.call("ChartbeatProcessor", "sendEvent", "https://valravel.com/a", "A", "de")
        rn.call("ChartbeatProcessor", "sendEvent", null, "B", "de")
        assertEquals(n, Tracker.getTrackedViews().size)
        // The domain is still valravel.com, so the dropped de call did not switch the domain
        // either.
        assertEquals("valravel.com", Tracker.getDomain())
        Tracker.setSubdomain("kept")
        // An empty edition tracks under valravel.com and leaves the subdomain that was set before
        // ("kept") untouched.
        rn.call("ChartbeatProcessor", "sendEvent", "https://valravel.com/b", "B", "")
        assertEquals("valravel.com|https://valravel.com/b|B", Tracker.getTrackedViews().last())
        assertEquals("kept", Tracker.getSubdomain())
    }

    @Test
    fun reviewFailureShowsLongToast() {
        rn.call("ReviewProcessor", "requestReview", cb)
        waitForCallback()
        assertEquals(listOf(emptyList<Any>()), calls)
        // The failure answers the callback once with no arguments and shows a long toast about the
        // Play Store app.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Play Store app is either not installed"))
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
