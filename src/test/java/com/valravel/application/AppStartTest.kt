/*
 * Drives MainActivity through Robolectric's lifecycle and checks what the app sets up at launch.
 * The splash screen holds back the first draw for 3 s, and the activity is entered into and later
 * removed from the application's private activitiesCache, which is read by reflection. The
 * ReactNativeHost's packages are checked in order, along with theme, night mode, RTL and consent
 * hooks. A second test checks that a configuration change is rebroadcast with the new
 * Configuration.
 */
package com.valravel.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.outbrain.OBSDK.Outbrain
import com.reactnativecommunity.webview.WebViewPostConfigurationDelegateStorage
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.reactnativecmp.SPConsentsDelegateStorage
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class AppStartTest {
    @Test
    fun startsAsAndroidLaunchesIt() {
        // Only create() has run here, so the splash hold is tested before start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        val content = activity.findViewById<View>(android.R.id.content)
        // dispatchOnPreDraw answers whether a listener cancels the draw: held for 3 s after onCreate.
        assertTrue(content.viewTreeObserver.dispatchOnPreDraw())
        // Finishing the lifecycle registers the activity in MainApplication's activitiesCache.
        controller.start().postCreate(null).resume().visible()
        val cache = MainApplication::class.java.getDeclaredField("activitiesCache").apply { isAccessible = true }
        assertSame(activity.application, MainApplication.instance)
        assertEquals(listOf(activity), cache.get(MainApplication.instance))

        // The list is compared in order with the host's getPackages result, which ReactNativeSide
        // also uses to create the native modules and then the view managers, in that same order.
        assertEquals(
            listOf("MainReactPackage", "MelsalixPackage", "VisxModulePackage", "ImagesProcessorPackage",
                "OutbrainPackage", "ADProcessorPackage", "RNMSPianoPackage", "RNMSPianoWebViewPackage",
                "FixedZoomWebViewPackage", "ReviewProcessorPackage", "ChartbeatProcessorPackage"),
            ReactNativeSide(activity).packages.map { it.javaClass.simpleName })

        // The app sets light mode as the process-wide default.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The splash screen hands over to its post-splash theme, the app's AppCompat theme.
        val noTitle = TypedValue()
        // resolveAttribute returns true only if windowNoTitle resolves in the activity theme, and
        // nonzero boolean data means the title bar is off.
        assertTrue(activity.theme.resolveAttribute(androidx.appcompat.R.attr.windowNoTitle, noTitle, true))
        assertTrue(noTitle.data != 0)
        assertEquals(activity.getString(R.string.outbrain_key), Outbrain.getAppKey())
        // React Native's allow-RTL flag is stored as true in the preferences file named after
        // I18nUtil.
        assertTrue(activity.getSharedPreferences(I18nUtil::class.java.name, 0).getBoolean("RCTI18nUtil_allowRTL", false))
        // The activity serves as the web view post-configuration provider and keeps the consent
        // handed to SPConsentsDelegateStorage as the same object.
        assertSame(activity.webViewPostConfigurationProvider, WebViewPostConfigurationDelegateStorage.getProvider())
        val consent = SPConsents("{}")
        SPConsentsDelegateStorage.provideConsent(consent)
        assertSame(consent, activity.savedConsent)

        // 3001 ms is just past the 3 s hold, so the pre-draw listener now lets the draw go ahead
        // and dispatchOnPreDraw returns false.
        Thread.sleep(3001)
        assertFalse(content.viewTreeObserver.dispatchOnPreDraw())
        // Destroying the activity removes it from activitiesCache, leaving the list empty.
        controller.destroy()
        assertEquals(emptyList<Any>(), cache.get(MainApplication.instance))
    }

    @Test
    fun broadcastsConfigurationChanges() {
        // setup() runs create through resume, so the activity is live before the configuration
        // changes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val received = mutableListOf<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }
        // Listens for broadcasts whose action is "onConfigurationChanged". RECEIVER_NOT_EXPORTED
        // keeps out broadcasts from other apps.
        controller.get().registerReceiver(receiver, IntentFilter("onConfigurationChanged"), Context.RECEIVER_NOT_EXPORTED)
        val landscape = Configuration(controller.get().resources.configuration)
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE
        // The activity is expected to send exactly one such broadcast, with the new Configuration
        // in the "newConfig" extra.
        controller.configurationChange(landscape)
        // Broadcasts are delivered through the main looper, so it must be idled before received is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
            received[0].getParcelableExtra("newConfig", Configuration::class.java)!!.orientation)
    }
}
