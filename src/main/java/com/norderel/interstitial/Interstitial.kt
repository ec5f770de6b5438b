/*
 * Bridges VISX interstitial ads to React Native JavaScript. The static loadAndDisplayInterstitial
 * shows an ad in one step and registers no callbacks. The instance path is two calls in order:
 * loadInterstitial builds a VisxAdManager wired to the callbacks, then displayInterstitial shows
 * it, and calling it before a load does nothing. Each SDK callback goes through sendCallbackEvent,
 * which emits a map holding the auid stored by the last load and a message on
 * RCTDeviceEventEmitter.
 */
package com.norderel.interstitial

import android.graphics.Color
import android.util.Log
import android.util.Size
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_CLICKED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_CLOSED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_EFFECT_CHANGE
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_INTERSTITIAL_CLOSED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_INTERSTITIAL_WILL_BE_CLOSED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_LANDING_PAGE_OPENED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_LEFT_APPLICATION
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_LOADING_FAILED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_LOADING_FINISHED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_REQUEST_STARTED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_RESPONSE_RECEIVED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_RESUME_APPLICATION
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_VIDEO_FINISHED
import com.norderel.common.Constants.CHANNEL_EVENT_ON_AD_VIEWABLE
import com.norderel.common.Constants.COLOUR_TRANSPARENT
import com.norderel.common.Constants.KEY_AUID
import com.norderel.common.Constants.KEY_MESSAGE
import com.yoc.visx.sdk.VisxAdManager
import com.yoc.visx.sdk.adview.VisxAd
import com.yoc.visx.sdk.adview.tracker.VisxCallbacks

class Interstitial(private val reactContext: ReactApplicationContext) {

    /**
     * Null until loadInterstitial runs with an activity present; each load replaces it.
     */
    private var visxAdManager: VisxAdManager? = null
    /**
     * Attached to every emitted event; each load overwrites it, and a null auid is stored as "".
     */
    private var auid = ""

    companion object {
        const val TAG = "VisxInterstitial"
        /**
         * Unlike the instance path, the colour is parsed without a fallback, so a malformed string
         * throws from Color.parseColor.
         */
        fun loadAndDisplayInterstitial(
            reactContext: ReactApplicationContext,
            auid: String?,
            colour: String?
        ) {
            // A missing or finishing activity stops the display here.
            if (reactContext.currentActivity?.isFinishing != false) {
                Log.w(TAG, "Displaying of VisxInterstitial stopped, activity is missing or finishing")
            } else {
                // The activity is read a second time here, after the check above.
                VisxAd(reactContext.currentActivity)
                    .displayInterstitial(auid ?: "", Color.parseColor(colour ?: COLOUR_TRANSPARENT))
            }
        }
    }

    /**
     * Must run before displayInterstitial, because that call only acts on the manager built here.
     */
    fun loadInterstitial(auid: String?, colour: String?) {
        this.auid = auid ?: ""
        val currentActivity = reactContext.currentActivity
        // Without a current activity the manager becomes null, so displayInterstitial does nothing
        // and no events are emitted.
        visxAdManager = if (currentActivity != null) {
            // The builder gets the raw auid, which may be null, while the field above holds "" in
            // that case.
            VisxAdManager.Builder()
                .context(currentActivity)
                .callback(getVisxCallbacks())
                .visxAdUnitID(auid)
                // banner size is fixed to 320x480
                .adSize(Size(320, 480))
                .interstitial()
                .setInterstitialBackground(getCorrectColourFormat(colour ?: ""))
                .build()
        } else {
            null
        }
    }

    /**
     * Each callback emits on its own channel. Most send the channel name itself as the message;
     * the response, loading and effect callbacks send SDK data instead.
     */
    private fun getVisxCallbacks(): VisxCallbacks {
        return object : VisxCallbacks {
            override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_REQUEST_STARTED, CHANNEL_EVENT_ON_AD_REQUEST_STARTED)
            }

            override fun onAdResponseReceived(
                visxAdManager: VisxAdManager,
                price: Double,
                currency: String
            ) {
                // For example, a price of 1.5 in EUR gives the message "price:1.5 currency:EUR".
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_RESPONSE_RECEIVED, "price:$price currency:$currency")
            }

            override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_LOADING_FINISHED, message)
            }

            override fun onAdLoadingFailed(
                visxAdManager: VisxAdManager,
                message: String,
                errorCode: Int,
                isFinal: Boolean
            ) {
                // Only errorCode and message reach JavaScript; isFinal is not forwarded.
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_LOADING_FAILED, "Error code: $errorCode Message: $message")
            }

            override fun onAdClicked() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_CLICKED, CHANNEL_EVENT_ON_AD_CLICKED)
            }

            override fun onAdLeftApplication() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_LEFT_APPLICATION, CHANNEL_EVENT_ON_AD_LEFT_APPLICATION)
            }

            override fun onAdResumeApplication() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_RESUME_APPLICATION, CHANNEL_EVENT_ON_AD_RESUME_APPLICATION)
            }

            override fun onVideoFinished() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_VIDEO_FINISHED, CHANNEL_EVENT_ON_AD_VIDEO_FINISHED)
            }

            override fun onEffectChange(effect: String) {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_EFFECT_CHANGE, effect)
            }

            override fun onAdViewable() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_VIEWABLE, CHANNEL_EVENT_ON_AD_VIEWABLE)
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
               // inExternalBrowser is not forwarded, so JavaScript cannot tell where the landing
               // page opened.
               sendCallbackEvent(CHANNEL_EVENT_ON_AD_LANDING_PAGE_OPENED, CHANNEL_EVENT_ON_AD_LANDING_PAGE_OPENED)
            }

            override fun onInterstitialWillBeClosed() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_INTERSTITIAL_WILL_BE_CLOSED, CHANNEL_EVENT_ON_AD_INTERSTITIAL_WILL_BE_CLOSED)
            }

            override fun onInterstitialClosed() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_INTERSTITIAL_CLOSED, CHANNEL_EVENT_ON_AD_INTERSTITIAL_CLOSED)
            }

            override fun onAdClosed() {
                sendCallbackEvent(CHANNEL_EVENT_ON_AD_CLOSED, CHANNEL_EVENT_ON_AD_CLOSED)
            }
        }
    }

    /**
     * JavaScript receives a map of the form {auid, message} under eventType, and the auid is the
     * one stored by the most recent loadInterstitial.
     */
    private fun sendCallbackEvent(eventType: String, message: String) {
        val eventDetails = Arguments.createMap().apply {
            putString(KEY_AUID, auid)
            putString(KEY_MESSAGE, message)
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventType, eventDetails)
    }

    /**
     * A malformed or empty colour returns Color.TRANSPARENT instead of throwing.
     */
    private fun getCorrectColourFormat(colour: String): Int {
        // Trimming lets padded input such as " #80FF0000 " parse.
        return try {
            // return color format from string
            Color.parseColor(colour.trim())
        } catch (e: Exception) {
            Color.TRANSPARENT
        }
    }

    fun displayInterstitial() {
        // Does nothing while visxAdManager is null, that is, before a load or after a load made
        // with no activity.
        visxAdManager?.showModalInterstitial()
    }
}
