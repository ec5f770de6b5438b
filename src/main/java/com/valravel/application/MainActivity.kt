/*
 * Sets up the main navigation screen. It forces light mode, keeps the splash screen up by refusing
 * to draw, registers Outbrain, allows right-to-left layouts and installs two providers into static
 * storages. The consent provider stores the latest consent in savedConsent, and the web view
 * provider later reads it to preload consent into matching web views. Consent must therefore
 * arrive before a web view is configured for anything to be injected. Configuration changes are
 * passed on to other receivers as a broadcast.
 */
package com.valravel.application

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.OutbrainException
import com.reactnativecommunity.webview.WebViewPostConfigurationDelegateStorage
import com.reactnativecommunity.webview.WebViewPostConfigurationProvider
import com.reactnativenavigation.NavigationActivity
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.extensions.preloadConsent
import com.sourcepoint.reactnativecmp.SPConsentsDelegateStorage
import com.sourcepoint.reactnativecmp.SPConsentsProvider

class MainActivity : NavigationActivity() {

override fun onCreate(savedInstanceState: Bundle?) {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    // The splash screen library requires installation before super.onCreate.
    installSplashScreen()
    super.onCreate(savedInstanceState)

    val content: View = findViewById(android.R.id.content)
    val start = System.currentTimeMillis()
    // Hold the first draw for three seconds so the splash screen stays visible
    content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {

                    // Returning false cancels the frame. At 2500 ms the frame is skipped; past
                    // 3000 ms the listener removes itself and returns true, so later frames draw
                    // normally.
                    return if (System.currentTimeMillis() - start > 3000) {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        false
                    }
                }
            }
    )
    // An OutbrainException from registration is caught and ignored, so startup continues.
    try {
      Outbrain.register(this.applicationContext, resources.getString(R.string.outbrain_key));
    } catch (e: OutbrainException) {
    }
    I18nUtil.getInstance()
            .allowRTL(applicationContext, true)


    // Both providers are fields initialised when the activity is constructed, so they already
    // exist here.
    SPConsentsDelegateStorage.setProvider(provider)
    WebViewPostConfigurationDelegateStorage.setProvider(webViewPostConfigurationProvider);

  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Other receivers get the new configuration through a broadcast with the action
    // "onConfigurationChanged".
    val intent = Intent("onConfigurationChanged")
    intent.putExtra("newConfig", newConfig)
    this.sendBroadcast(intent)
  }

    /**
     * Written only by provider and read by webViewPostConfigurationProvider. It stays null until a
     * non-null consent arrives, and a later null consent leaves the earlier value in place.
     */
    var savedConsent: SPConsents? = null

    val provider = object : SPConsentsProvider {
        override fun provideConsent(consent: SPConsents?) {
            if (consent != null) {
                savedConsent = consent
                println("check ads Consent received: $consent")
            } else {
                println("check ads No consent provided")
            }
        }
    }

    val webViewPostConfigurationProvider = object : WebViewPostConfigurationProvider {
        override fun configureWebView(webView: WebView?) {
            if (webView != null && savedConsent != null) {
                // Only URLs ending exactly with this suffix qualify, so
                // "...?_sp_pass_consent=true" matches but "...?_sp_pass_consent=true&x=1" does
                // not. A null URL compares as not true.
                if (webView.url?.endsWith("_sp_pass_consent=true") == true) {
                    println("check ads set consent in webview")
                    // The !! is required because a mutable property cannot be smart-cast after the
                    // null check above.
                    webView.preloadConsent(savedConsent!!)
                }
            }
        }
    }

}
