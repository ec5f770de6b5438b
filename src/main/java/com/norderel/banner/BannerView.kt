/*
 * Hosts one ad unit inside a React Native view. init clears the layout, inflates banner_view and,
 * on the UI thread, builds a fixed 300x250 VisxAdManager wired to the callbacks object. Each SDK
 * callback is forwarded to JavaScript through RCTDeviceEventEmitter, tagged with this view's auid.
 * A received response or a finished load moves the SDK's ad container into inlineContainer. stop
 * is called by the view manager and at the start of every init.
 */
package com.norderel.banner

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

/**
 * The casts of context to ThemedReactContext and ReactContext below rely on createViewInstance
 * passing a ThemedReactContext.
 */
class BannerView(private val context: Context) : RelativeLayout(context) {
    /**
     * Serves as the key in the view manager's map and the tag on every emitted event; it stays
     * empty until init runs.
     */
    var auid = ""

    /**
     * Assigned inside the runnable that init posts, so it is still unchanged right after init
     * returns.
     */
    private var visxAdManager: VisxAdManager? = null
    fun init(auid: String?, appDomain: String?, customParameters: HashMap<String, String>) {
        this.auid = auid ?: ""
        // A prop set again replaces the earlier layout and stops the earlier ad manager.
        stop()
        // Clearing before inflating keeps repeated init calls from stacking copies of banner_view.
        removeAllViews()
        inflate(context, R.layout.banner_view, this)
        val activity = (context as ThemedReactContext).currentActivity
        // With no current activity nothing is built, so no events arrive for this auid.
        if (activity != null) {
            activity.runOnUiThread {
                // The activity is read again inside the runnable because it may be gone by the
                // time the runnable runs; in that case the field is set to null.
                val activity = (context as ThemedReactContext).currentActivity
                visxAdManager = if (activity != null) {
                    VisxAdManager.Builder().visxAdUnitID(auid).adSize(Size(300, 250)).fixedSize().context(activity).customTargetParams(customParameters).callback(
                            callbacks
                        ).build()
                } else null
            }
        }
    }

    /**
     * Does nothing before a manager has been built; the manager is not cleared after being
     * stopped.
     */
    fun stop() {
        if (null != visxAdManager) {
            visxAdManager!!.stop()
        }
    }

    private fun displayAd(vam: VisxAdManager) {
        // The try covers only posting the runnable; an exception thrown inside it runs later on
        // the UI thread and is not caught here.
        try {
            val activity = (context as ThemedReactContext).currentActivity
            if (activity != null) {
                activity.runOnUiThread {
                    val inline = findViewById<RelativeLayout>(R.id.inlineContainer)
                    // A view can have only one parent, and addView throws if it already has one.
                    // Both onAdResponseReceived and onAdLoadingFinished call displayAd, so the
                    // container is detached first.
                    if (vam.adContainer.parent != null) {
                        (vam.adContainer.parent as ViewGroup).removeView(vam.adContainer)
                    }
                    inline.addView(vam.adContainer)
                    inline.invalidate()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "VIS.X - displayAd Exception: $e")
            e.printStackTrace()
        }
    }

    /**
     * The getter builds a new object on each read; init reads it once per manager build.
     */
    private val callbacks: VisxCallbacks
        get() = object : VisxCallbacks {
            override fun onAdRequestStarted(vam: VisxAdManager) {
                Log.i(TAG, "onAdRequestStarted")
                sendCallbackEvent(
                    "onAdRequestStarted", "onAdRequestStarted"
                )
            }

            override fun onAdResponseReceived(vam: VisxAdManager, price: Double, currency: String) {
                Log.i(TAG, "onAdResponseReceived: " + "price:" + price + " currency:" + currency)
                sendCallbackEvent(
                    "onAdResponseReceived", "onAdResponseReceived"
                )
                displayAd(vam)
            }

            override fun onAdLoadingFinished(vam: VisxAdManager, message: String) {
                Log.i(TAG, "onAdLoadingFinished $message")
                sendCallbackEvent(
                    "onAdLoadingFinished", "onAdLoadingFinished"
                )
                displayAd(vam)
            }

            override fun onAdLoadingFailed(vam: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean) {
                Log.w(TAG, "onAdLoadingFailed message: $message errorCode: $errorCode")
                // The message joins code and text, e.g. errorCode 3 with message "timeout" emits
                // "3 timeout".
                sendCallbackEvent(
                    "onAdLoadingFailed", "" + errorCode + " " + message
                )
            }

            override fun onAdSizeChanged(width: Int, height: Int) {
                Log.i(TAG, "onAdSizeChanged width: $width height: $height")

                // Width and height are sent as strings on the onAdSizeChange event, e.g. 300 and
                // 250 become "300" and "250".
                val params: WritableMap = Arguments.createMap()
                params.putString("auid", auid)
                params.putString("width", width.toString())
                params.putString("height", height.toString())
                sendSizeChangeEvent((context as ReactContext), params)
            }

            override fun onAdClicked() {
                // Unlike the other events, this name carries an "event." prefix, so JavaScript
                // must subscribe to that exact name.
                sendCallbackEvent(
                    "event.onAdClicked", "event.onAdClicked"
                )
            }

            override fun onAdLeftApplication() {
                sendCallbackEvent(
                    "onAdLeftApplication", "onAdLeftApplication"
                )
            }

            override fun onVideoFinished() {
                sendCallbackEvent(
                    "onVideoFinished", "onVideoFinished"
                )
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                sendCallbackEvent(
                    "onLandingPageOpened", "onLandingPageOpened"
                )
            }

            override fun onAdResumeApplication() {
                sendCallbackEvent(
                    "onAdResumeApplication", "onAdResumeApplication"
                )
            }

            override fun onAdClosed() {
                sendCallbackEvent("onAdClosed", "onAdClosed")
            }

            override fun onAdViewable() {
                sendCallbackEvent(
                    "onAdViewable", "onAdViewable"
                )
            }

            override fun onEffectChange(effect: String) {
                // Effect changes use their own event, adding the effect string to auid and
                // message.
                val params: WritableMap = Arguments.createMap()
                params.putString("auid", auid)
                params.putString("message", "onEffectChange")
                params.putString("effect", effect)
                sendEffectChangeEvent((context as ReactContext), params)
            }
        }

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
     * All views share one global emitter, so JavaScript tells banners apart by the auid in each
     * payload.
     */
    private fun sendCallbackEvent(eventType: String, message: String) {
        val params: WritableMap = Arguments.createMap()
        params.putString("auid", auid)
        params.putString("message", message)
        (context as ReactContext)
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventType, params)
    }

    companion object {
        private const val TAG = "RN VisxBanner"
    }
}
