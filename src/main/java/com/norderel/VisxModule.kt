/*
 * Exposes the ad SDK to JavaScript as the bridge module "VisxModule". Interstitials are loaded and
 * shown through the Interstitial class. Render and stop requests for banner and universal ads are
 * forwarded by auid to view managers that VisxModulePackage injects after creating this module.
 * Any call needing a manager does nothing while that manager is still null.
 */
package com.norderel

import androidx.preference.PreferenceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norderel.banner.BannerReactViewManager
import com.norderel.interstitial.Interstitial
import com.norderel.universal.UniversalReactViewManager
import com.yoc.visx.sdk.VisxSDK

class VisxModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Holds only the interstitial from the latest loadInterstitial call; displayInterstitial acts
     * on this one alone.
     */
    private var interstitial: Interstitial? = null
    private var universalViewManager: UniversalReactViewManager? = null
    private var bannerViewManager: BannerReactViewManager? = null

    fun setUniversalViewManager(universalReactViewManager: UniversalReactViewManager) {
        universalViewManager = universalReactViewManager
    }

    fun setBannerViewManager(bannerViewManager: BannerReactViewManager) {
        this.bannerViewManager = bannerViewManager
    }

    override fun getName(): String {
        return "VisxModule"
    }

    @ReactMethod
    fun addListener(type: String?) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    fun removeListeners(type: Int?) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    fun loadInterstitial(auid: String?, colour: String?) {
        // A new instance replaces the earlier one on every call, so an earlier interstitial not
        // yet displayed can no longer be shown through this module.
        interstitial = Interstitial(reactContext)
        interstitial!!.loadInterstitial(auid, colour)
    }

    @ReactMethod
    fun displayInterstitial() {
        if (interstitial != null) {
            interstitial!!.displayInterstitial()
        }
    }

    @ReactMethod
    fun loadAndDisplayInterstitial(auid: String?, colour: String?) {
        // Takes the static path and leaves the interstitial field untouched, so a later
        // displayInterstitial does not show this ad.
        Interstitial.loadAndDisplayInterstitial(reactContext, auid, colour)
    }

    @ReactMethod
    fun initSDK(visxSiteID: String?) {
        VisxSDK.initialize(reactContext, visxSiteID ?: "")
    }

    @ReactMethod
    fun acceptHbAndDisplayAd(auid: String?) {
        // Without a current activity the request is dropped. Otherwise rendering is posted to the
        // UI thread, since bridge methods run on the native modules thread.
        val activity = reactContext.currentActivity
        if (activity != null) {
            activity.runOnUiThread {
                if (null != universalViewManager) {
                    universalViewManager!!.renderAd(auid ?: "")
                }
            }
        }
    }

    @ReactMethod
    private fun stopBanner(auid: String?) {
        if (null != bannerViewManager) {
            bannerViewManager!!.stop(auid ?: "")
        }
    }

    @ReactMethod
    private fun stopUniversal(auid: String?) {
        if (null != universalViewManager) {
            universalViewManager!!.stop(auid ?: "")
        }
    }

    @ReactMethod
    private fun initFirstPartyId(visxUserID: String?, visxNameSpace: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(reactContext).edit()
        editor.putString("visxSharedUserId", visxUserID ?: "")
        // Both values go through the one editor, so the single apply writes them together,
        // asynchronously.
        editor
            .putString("visxSharedNamespace", visxNameSpace ?: "")
            .apply()
    }
}
