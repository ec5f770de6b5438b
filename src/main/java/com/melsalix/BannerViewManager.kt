/*
 * Exposes the banner as a React Native native view. The "callString" and "options" props are
 * forwarded to a ReactBanner, and after each batch of prop updates the manager asks that view to
 * load. The six ad callbacks are registered as direct events under their own names, so JavaScript
 * receives them as props of the same name. When React drops a view, it is destroyed before the
 * base class cleans it up.
 */
package com.melsalix

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.melsalix.events.ReactComponentEventsEmitter

class BannerViewManager internal constructor() :
  ViewGroupManager<ReactBanner>() {
  private var banner: ReactBanner? = null
  private var reactContext: ThemedReactContext? = null

  @ReactProp(name = "callString")
  fun setCallString(view: ReactBanner, callString: String) {
    view.setCallString(callString)
  }
  @ReactProp(name="options")
  fun setOptions(view: ReactBanner, options: ReadableMap) {
    // Builds a new request builder from the whole options map each time the prop changes,
    // replacing any earlier one.
    view.setRequestBuilder(Util.createRequestBuilder(options))
  }

  /**
   * Runs after React applies a batch of props, so callString and options from the same update are
   * both set before loadBanner runs.
   */
  override fun onAfterUpdateTransaction(view: ReactBanner) {
    super.onAfterUpdateTransaction(view) // Must do first if being called
    view.loadBanner()

  }

  override fun createViewInstance(reactContext: ThemedReactContext): ReactBanner {
    this.reactContext = reactContext
    banner = ReactBanner(reactContext, ReactComponentEventsEmitter(reactContext))
    return banner!!
  }

  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
    // Starts from what the base class exports, or an empty map if it returns null, so the six
    // entries are added alongside any existing ones.
    val eventTypeConstants: MutableMap<String, Any> = super.getExportedCustomDirectEventTypeConstants() ?: MapBuilder.newHashMap()
    eventTypeConstants.putAll(arrayOf(
      getEventNameMapping("onAdLoaded"),
      getEventNameMapping("onAdFailedToLoad"),
      getEventNameMapping("onAdOpened"),
      getEventNameMapping("onAdClosed"),
      getEventNameMapping("onAdClicked"),
      getEventNameMapping("onAdImpression")
    ))
    return eventTypeConstants
  }

  /**
   * For example "onAdLoaded" becomes "onAdLoaded" to {registrationName: "onAdLoaded"}, which maps
   * the native event to the JavaScript prop of that name.
   */
  private fun getEventNameMapping(eventName: String): Pair<String, Any> {
    return eventName to MapBuilder.of(EVENT_REGISTER_KEY, eventName)
  }

  /**
   * Releases the ad before the base class cleans up the view.
   */
  override fun onDropViewInstance(view: ReactBanner) {
    view.destroy()
    super.onDropViewInstance(view)
  }

  override fun getName(): String {
    return REACT_VIEW_NAME
  }

  companion object {
    /**
     * JavaScript must refer to the component by exactly this name.
     */
    private const val REACT_VIEW_NAME = "RNMelsalixBannerAd"
    private const val EVENT_REGISTER_KEY = "registrationName"
  }
}
