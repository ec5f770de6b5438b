/*
 * Exposes ad controls to JavaScript: a debug flag, the app name, the configuration cache, a
 * content URL, custom targeting, and interstitial load and show. loadInterstitial stores the
 * options, then posts the load to the main thread. The SDK then calls onAdRequestBuild, which
 * turns the stored options into a request builder. It next calls onAdLoaded, which keeps the ad
 * for showInterstitial, or onAdFailedToLoad, which emits a failure event. Load results reach
 * JavaScript only as events through ModuleEventsEmitter; only showInterstitial answers through a
 * promise. The fields interstitialOptions and interstitialAd carry state from one call to the
 * next, so a show can succeed only after some load has finished.
 */
package com.melsalix

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melsalix.adIntegration.AdFormats.MelsalixInterstitialAd
import com.melsalix.adIntegration.AdFormats.MelsalixInterstitialAdListener
import com.melsalix.adIntegration.AdFormats.MelsalixInterstitialAdView
import com.melsalix.adIntegration.Melsalix
import com.melsalix.adIntegration.exceptions.MelsalixException
import com.melsalix.events.AdEvent
import com.melsalix.events.ModuleEventsEmitter

/**
 * Bridges the Melsalix SDK to JavaScript and is the listener for every interstitial it loads, so
 * all load results arrive here.
 */
class MelsalixModule(reactContext: ReactApplicationContext, private val moduleEventsEmitter: ModuleEventsEmitter) :
  ReactContextBaseJavaModule(reactContext), MelsalixInterstitialAdListener {

  /**
   * These are the options from the latest loadInterstitial call, read later by onAdRequestBuild; a
   * newer call overwrites them for any request built afterward.
   */
  private var interstitialOptions: ReadableMap? = null

  @ReactMethod
  fun setDebug(debug: Boolean) {
    Melsalix.debug = debug
  }

  @ReactMethod
  fun setApplicationName(applicationName: String) {
    Melsalix.setApplicationName(applicationName)
  }

  @ReactMethod
  fun clearConfigurationCache() {
    // With no current activity the cache is left alone, and an onAdFailedToLoad event is emitted
    // instead.
    val activity = currentActivity
    if (activity != null) {
      Melsalix.clearConfigurationCache(activity)
    } else {
      handleNoActivity();
    }
  }

  @ReactMethod
  fun setContentUrl(url: String) {
    // Sets the URL on the builder held by the Melsalix instance, not on interstitialOptions.
    Melsalix.getInstance().adManagerAdRequestBuilder.setContentUrl(url)
  }

  /**
   * This is the newest ad passed to onAdLoaded. It is not cleared after show(), so
   * showInterstitial relies on isLoaded to decide.
   */
  private var interstitialAd: MelsalixInterstitialAdView? = null
  /**
   * React methods are not called on the main thread, so SDK and UI work is posted through this
   * handler.
   */
  private val mainThreadHandler = Handler(Looper.getMainLooper())

  @ReactMethod
  fun loadInterstitial(callString: String, options: ReadableMap) {
    // The ad is loaded on the main thread; this module receives the load callbacks.
    interstitialOptions = options
    mainThreadHandler.post {
      // The activity is read when the posted block runs, not when loadInterstitial was called.
      val activity = currentActivity
      if (activity != null) {
        // A new ad object is made for each load, with this module as its listener.
        MelsalixInterstitialAd(activity).load(callString, this)
      } else {
        handleNoActivity();
      }
    }
  }

  @ReactMethod
  fun showInterstitial(promise: Promise) {
    mainThreadHandler.post {
      val ad = interstitialAd
      // The promise rejects if nothing has loaded yet or the held ad reports it is not loaded. It
      // resolves right after show() is called, not when the ad closes.
      if (ad != null && ad.isLoaded) {
        ad.show()
        promise.resolve(null)
      } else {
        promise.reject(NOT_LOADED_ERROR_CODE, NOT_LOADED_ERROR_MESSAGE)
      }
    }
  }

  @ReactMethod
  fun setCustomTargeting(optionsMap: ReadableMap) {
    mainThreadHandler.post {
      // Each pair is added to the builder held by the Melsalix instance; keys whose string value
      // is null are skipped.
      val it = optionsMap.keySetIterator()
      while (it.hasNextKey()) {
        val key = it.nextKey()
        val value = optionsMap.getString(key)
        if (value != null) {
          Log.d(LOG_TAG, "set targeting, key=$key, value=$value")
          Melsalix.getInstance().adManagerAdRequestBuilder.addCustomTargeting(key,value)
        }
      }
    }
  }

  /**
   * The SDK calls this during a load. Util.createRequestBuilder gets null only if no
   * loadInterstitial call has stored options yet.
   */
  override fun onAdRequestBuild(): AdManagerAdRequest.Builder {
    return Util.createRequestBuilder(interstitialOptions)
  }

  override fun onAdLoaded(interstitial: MelsalixInterstitialAdView) {
    // This replaces any earlier ad, so showInterstitial always uses the most recent load.
    interstitialAd = interstitial
    emitEvent(AdEvent.LOADED)
  }

  override fun onAdFailedToLoad(interstitial: MelsalixInterstitialAdView?, exception: MelsalixException?) {
    // For example, an exception message of "timeout" gives "Failed to load interstitial ad. Error
    // code: timeout", and a null exception ends in "null".
    val error = FAILED_TO_LOAD_ERROR_MESSAGE + ". Error code: " + exception?.message
    // The message from buildErrorArgs is overwritten with this text, while the mapped error code
    // is kept.
    emitEvent(AdEvent.FAILED_TO_LOAD, AdEvent.buildErrorArgs(exception).apply { putString(AdEvent.ERROR_MESSAGE_KEY, error) })
    Log.d(LOG_TAG, error)
  }

  /**
   * Bundle.EMPTY is the default for events with no payload, such as LOADED.
   */
  private fun emitEvent(eventName: String, args: Bundle = Bundle.EMPTY) {
    moduleEventsEmitter.emitEvent(eventName, args)
  }

  private fun handleNoActivity() {
    // Every caller reports a missing activity as onAdFailedToLoad with code 1, including
    // clearConfigurationCache.
    emitEvent(AdEvent.FAILED_TO_LOAD, AdEvent.buildErrorArgs(NO_ACTIVITY_ERROR_CODE, NO_ACTIVITY_ERROR_MESSAGE))
    Log.e(LOG_TAG, NO_ACTIVITY_ERROR_MESSAGE)
  }

  /**
   * NativeEventEmitter on the JavaScript side calls these two methods; events are emitted whether
   * or not anyone subscribed, so nothing is tracked.
   */
  @ReactMethod
  fun addListener(type: String) {
    // Intentionally empty
  }

  @ReactMethod
  fun removeListeners(type: Int) {
    // Intentionally empty
  }

  /**
   * JavaScript looks the module up under this name.
   */
  override fun getName(): String {
    return MODULE_NAME
  }

  companion object {
    const val MODULE_NAME = "RNMelsalix"
    private const val LOG_TAG = "MelsalixAds"
    private const val NO_ACTIVITY_ERROR_CODE = 1
    private const val NO_ACTIVITY_ERROR_MESSAGE = "Activity not attached to a module"
    private const val NOT_LOADED_ERROR_CODE = "NOT_LOADED_ERROR"
    private const val NOT_LOADED_ERROR_MESSAGE = "Interstitial ad has not been loaded!"
    private const val FAILED_TO_LOAD_ERROR_MESSAGE = "Failed to load interstitial ad"
  }
}
