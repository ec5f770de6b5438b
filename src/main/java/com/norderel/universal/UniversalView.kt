/*
 * A React Native host view builds a VISX ad manager for one ad unit and relays the manager's
 * callbacks to JavaScript as device events. init stores the unit id and bidding flag, stops any
 * earlier manager, reinflates the layout and then builds the new manager on the current activity's
 * UI thread. When a response arrives or loading finishes, displayAd moves the manager's ad
 * container into the inflated inlineContainer. renderAd and stop just forward to the manager and
 * do nothing while it is null. Every emitted payload carries auid, so JavaScript can tell several
 * views apart.
 */
package com.norderel.universal

import android.content.Context
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.norderel.R
import com.yoc.visx.sdk.VisxAdManager
import com.yoc.visx.sdk.adview.tracker.VisxCallbacks
import java.util.HashMap

class UniversalView(private val context: Context) : RelativeLayout(context) {
    companion object {
        private const val TAG = "VisxUniversal"
    }

    /**
     * Becomes blank when init receives null, and is put into every event payload this view emits.
     */
    var auid = ""
    private var visxAdManager: VisxAdManager? = null

    fun init(auid: String?, appDomain: String?, anchorMaxHeight: Int,
             topOffset: Int,
             bottomOffset: Int,
             customParameters: HashMap<String, String>, isHeaderBidding: Boolean) {
        this.auid = auid ?: ""
        this.isHeaderBidding = isHeaderBidding

        // A prop set again replaces the earlier layout and stops the earlier ad manager.
        stop()
        removeAllViews()
        // Attaching the layout to this view provides the inlineContainer that displayAd later
        // looks up by id.
        inflate(context, R.layout.universal_view, this)

        (context as ThemedReactContext).currentActivity?.runOnUiThread {
            // If no activity is current, the manager stays null, so renderAd and stop become
            // no-ops until init runs again with an activity.
            val activity = (context as ThemedReactContext).currentActivity

            // The assignment happens inside the UI-thread block, so when init is called off the UI
            // thread the manager may not exist yet as init returns.
            visxAdManager = activity?.let {
                val builder: VisxAdManager.Builder = VisxAdManager.Builder()
                    .visxAdUnitID(auid)
                    .adSize(Size(300, 250))
                    .context(activity)
                    .callback(callbacks)
                    .setTopBottomOffset(topOffset, bottomOffset)
                    .customTargetParams(customParameters)
                // headerBidding must be applied to the builder before build for the flag to take
                // effect on the built manager.
                if(isHeaderBidding) builder.headerBidding()
                builder.build()
            }

            // Only positive heights are passed on, so 0 or a negative prop leaves the SDK's own
            // maximum in place.
            if (anchorMaxHeight > 0) {
                visxAdManager?.setMaxSizeHeight(anchorMaxHeight)
            }
        }
    }
    var isHeaderBidding = false
    /**
     * The getter builds a fresh callback object on each read, and init reads it once per manager
     * it builds.
     */
    private val callbacks: VisxCallbacks
        get() = object : VisxCallbacks {
            override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                // Do something if the ad request has been started
                Log.i(TAG, "onAdRequestStarted")
                sendCallbackEvent("onAdRequestStarted", "onAdRequestStarted")
            }

            // Both branches emit onAdResponseReceived, so JavaScript gets it either way; with
            // header bidding a price of 1.25 in EUR is sent as price 1.25 and currency "EUR", and
            // without it price is 0.0 and currency "NaN".
            override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
                // Do something if the ad response has been received
                if(isHeaderBidding){
                    context?.let { ctx ->
                        val params: WritableMap = Arguments.createMap()
                        params.putString("auid", auid)
                        params.putDouble("price", price)
                        params.putString("currency", currency)
                        sendHeaderBiddingEvent(ctx as ReactContext, params)
                    }
                } else {
                    context?.let { ctx ->
                        val params: WritableMap = Arguments.createMap()
                        params.putString("auid", auid)
                        params.putDouble("price", 0.0)
                        params.putString("currency", "NaN")
                        sendHeaderBiddingEvent(ctx as ReactContext, params)
                    }
                }
                // displayAd also runs after onAdLoadingFinished, and the detach step inside it
                // lets the second call re-add the same container without a parent conflict.
                displayAd(visxAdManager)
            }

            override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                // Do something if the ad has been loaded
                sendCallbackEvent("onAdLoadingFinished", message)
                displayAd(visxAdManager)
            }

            override fun onAdLoadingFailed(
                visxAdManager: VisxAdManager,
                message: String,
                errorCode: Int,
                isFinal: Boolean
            ) {
                // Do something if the ad failed to load
                Log.w(TAG, "onAdLoadingFailed message: $message errorCode: $errorCode")
                // The payload message joins code and text, so errorCode 3 with "timeout" becomes
                // "3 timeout"; isFinal is not forwarded.
                sendCallbackEvent("onAdLoadingFailed", "${errorCode} ${message}")
            }

            override fun onAdSizeChanged(width: Int, height: Int) {
                Log.d(TAG, "onAdSizeChanged width: $width height: $height")
                context?.let { ctx ->
                    val params: WritableMap = Arguments.createMap()
                    params.putString("auid", auid)
                    // Sizes go out as strings, so a width of 300 arrives in JavaScript as "300".
                    params.putString("width", width.toString())
                    params.putString("height", height.toString())
                    sendSizeChangeEvent(ctx as ReactContext, params)
                }
            }

            override fun onAdClicked() {
                // VISX-MMU ad clicked
                sendCallbackEvent("event.onAdClicked", "event.onAdClicked")
            }

            override fun onAdLeftApplication() {
                // VISX-MMU left the application by redirection
                sendCallbackEvent("onAdLeftApplication", "onAdLeftApplication")
            }

            override fun onVideoFinished() {
                // VISX-MMU video finished
                sendCallbackEvent("onVideoFinished", "onVideoFinished")
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                // VISX-MMU landing page opened
                sendCallbackEvent("onLandingPageOpened", "onLandingPageOpened")
            }

            override fun onAdResumeApplication() {
                // VISX-MMU back to the application from redirection
                sendCallbackEvent("onAdResumeApplication", "onAdResumeApplication")
            }

            override fun onAdClosed() {
                // VISX-MMU closed
                sendCallbackEvent("onAdClosed", "onAdClosed")
            }

            override fun onAdViewable() {
                // VISX-MMU viewable event triggered
                sendCallbackEvent("onAdViewable", "onAdViewable")
            }

            // Effect changes go through their own emitter so the payload can hold the effect name
            // next to a fixed message.
            override fun onEffectChange(effect: String) {
                context?.let { ctx ->
                    val params: WritableMap = Arguments.createMap()
                    params.putString("auid", auid)
                    params.putString("message", "onEffectChange")
                    params.putString("effect", effect)
                    sendEffectChangeEvent(ctx as ReactContext, params)
                }
            }
        }

    /**
     * Emitted under "onAdSizeChange", a name distinct from the SDK callback onAdSizeChanged.
     */
    private fun sendSizeChangeEvent(reactContext: ReactContext, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onAdSizeChange", params)
    }

    private fun sendEffectChangeEvent(reactContext: ReactContext, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onEffectChange", params)
    }

    /**
     * The event name matches the SDK callback, and it is emitted whether or not header bidding is
     * on.
     */
    private fun sendHeaderBiddingEvent(reactContext: ReactContext, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onAdResponseReceived", params)
    }

    /**
     * Most callbacks use this helper; the payload holds only auid and message, and eventType
     * becomes the JavaScript event name.
     */
    private fun sendCallbackEvent(eventType: String, message: String) {
        val params: WritableMap = Arguments.createMap()
        params.putString("auid", auid)
        params.putString("message", message)
        (context as ReactContext)
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventType, params)
    }

    /**
     * The view work is posted to the activity's UI thread, and nothing happens if no activity is
     * current.
     */
    private fun displayAd(visxAdManager: VisxAdManager) {
        try {
            val activity = (context as ThemedReactContext).currentActivity
            activity?.runOnUiThread {
                val rlInlineContainer = findViewById<RelativeLayout>(R.id.inlineContainer)
                // Detach the ad container from any previous parent before adding it here
                if (visxAdManager.adContainer.parent != null) {
                    (visxAdManager.adContainer.parent as ViewGroup).removeView(visxAdManager.adContainer)
                }

                // The container is added after the detach, and invalidate asks the container to
                // redraw with the ad in place.
                rlInlineContainer.addView(visxAdManager.adContainer)
                rlInlineContainer.invalidate()
            }
        } catch (exception: Exception) {
            Log.e(TAG, "displayAd Exception: " + exception.message)
            exception.printStackTrace()
        }
    }


    /**
     * Forwards to the manager built by init and does nothing while that manager is null.
     */
    fun renderAd() {
        visxAdManager?.renderAd()
    }

    /**
     * Called by init before rebuilding, so a repeated init stops the earlier manager before
     * replacing it.
     */
    fun stop() {
        visxAdManager?.stop()
    }
}
