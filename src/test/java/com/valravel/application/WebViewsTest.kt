/*
 * Creates views from the app's web view managers through ReactNativeSide and uses Robolectric's
 * WebView shadow to check which JavaScript they evaluate and which URL they load. Consent from
 * SPConsentsDelegateStorage is injected only into pages whose URL carries _sp_pass_consent=true.
 * The Piano view's PianoAndroid JavaScript interface forwards some of its calls to React Native as
 * device events.
 */
package com.valravel.application

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.facebook.react.bridge.JavaOnlyMap
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.reactnativecmp.SPConsentsDelegateStorage
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class WebViewsTest {
    private val rn = ReactNativeSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /**
     * Sends the source prop {uri} as the single batch that updateView applies. The cast relies on
     * each manager used here creating a WebView.
     */
    private fun load(manager: String, uri: String) = rn.createView(manager, mapOf("source" to JavaOnlyMap.of("uri", uri))) as WebView
    private fun open(manager: String, uri: String) = shadowOf(load(manager, uri))

    @Test
    fun consentPreloadedIntoMarkedPage() {
        SPConsentsDelegateStorage.provideConsent(SPConsents("{\"gdpr\":\"c1\"}"))
        // The stored consent JSON ends up inside an sp.loadConsent script that is evaluated on the
        // page.
        val js = open("FixedZoomWebView", "https://valravel.com/p?_sp_pass_consent=true").lastEvaluatedJavascript
        assertTrue(js.contains("c1") && js.contains("sp.loadConsent"))
    }

    @Test
    fun consentRules() {
        SPConsentsDelegateStorage.provideConsent(SPConsents("{\"gdpr\":\"c2\"}"))
        // Without the _sp_pass_consent marker in the URL, no script is evaluated.
        assertNull(open("RNMSPianoWebView", "https://valravel.com/p").lastEvaluatedJavascript)
        // Providing null does not clear the earlier consent: c2 is still injected on the next
        // marked page.
        SPConsentsDelegateStorage.provideConsent(null)
        assertTrue(open("RNMSPianoWebView", "https://valravel.com/q?_sp_pass_consent=true").lastEvaluatedJavascript.contains("c2"))
    }

    @Test
    fun pianoBridgeEvents() {
        // No props are applied here, so the interface is registered when the view is created,
        // before any page loads.
        val bridge = shadowOf(rn.createView("RNMSPianoWebView") as WebView).getJavascriptInterface("PianoAndroid")
        for (name in listOf("close", "closeAndRefresh", "logout", "login", "register", "customEvent")) {
            val m = bridge.javaClass.getMethod(name, String::class.java)
            // WebView exposes a method to page scripts only if it carries @JavascriptInterface.
            assertTrue(m.isAnnotationPresent(JavascriptInterface::class.java))
            m.invoke(bridge, "{}")
        }
        // Only login, register and customEvent reach React Native, each as a map holding just its
        // type. close, closeAndRefresh and logout emit no device event.
        assertEquals(listOf("login", "register", "customEvent").map { mapOf("type" to it) },
            rn.deviceEvents.map { it.second!!.toHashMap() })
        assertTrue(rn.deviceEvents.all { it.first == "RNMSPianoWebViewEvent" })
    }

    @Test
    fun fixedZoomWebViewLoadsSource() {
        val view = load("FixedZoomWebView", "https://valravel.com/z")
        // The manager creates its own FixedZoomWebView subclass, and the source prop loads the URL
        // exactly as given.
        assertTrue(view is FixedZoomWebViewManager.FixedZoomWebView)
        assertEquals("https://valravel.com/z", shadowOf(view).lastLoadedUrl)
    }
}
