/*
 * Hosts one banner ad inside a React view and reports its lifecycle to JavaScript. The view
 * manager sets callString and requestBuilder. loadBanner then creates a MelsalixBannerAd for the
 * current Activity, at most once, and passes this view as the listener. onAdRequestBuild hands
 * back the stored builder. On load, the ad view is attached centred and its size is emitted. Each
 * callback is sent as a named event keyed by this view's id.
 */
package com.melsalix

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.melsalix.adIntegration.AdFormats.MelsalixBannerAd
import com.melsalix.adIntegration.AdFormats.MelsalixBannerAdListener
import com.melsalix.adIntegration.AdFormats.MelsalixBannerAdView
import com.melsalix.adIntegration.MelsalixAdView
import com.melsalix.adIntegration.exceptions.MelsalixException
import com.melsalix.events.AdEvent
import com.melsalix.events.ComponentEventsEmitter

class ReactBanner(context: Context, private val eventsEmitter: ComponentEventsEmitter) :
  MelsalixAdView(context, null),
  MelsalixBannerAdListener {
  private var ad: MelsalixBannerAd? = null
  private var callString: String? = null
  private var requestBuilder: AdManagerAdRequest.Builder? = null
  /**
   * Set only once the ad is actually created, so later prop updates never start a second load for
   * this view.
   */
  private var requested = false

  /**
   * Returns null until the options prop has been set.
   */
  override fun onAdRequestBuild(): AdManagerAdRequest.Builder? {
    return requestBuilder
  }

  override fun onAdLoaded(banner: MelsalixBannerAdView) {
    val adView = banner.adView
    // Adds the ad view only while it has no parent, so a repeated onAdLoaded does not attach it
    // twice.
    if (adView.parent == null) {
      addBannerAdView(banner)
      val params = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )
      params.gravity = Gravity.CENTER_HORIZONTAL
      adView.layoutParams = params
    }
    // Asks the whole hierarchy to lay out again so the newly attached ad gets sized and shown.
    adView.rootView.requestLayout()
    // Holds width and height from the ad size, or stays empty when the size is null.
    val adSize: Bundle = createBannerSizeArgs(adView)
    emitEvent("onAdLoaded", adSize)

  }

  override fun onAdFailedToLoad(banner: MelsalixBannerAdView?, exception: MelsalixException?) {

    emitEvent("onAdFailedToLoad", AdEvent.buildErrorArgs(exception))
  }

  override fun onAdOpened(banner: MelsalixBannerAdView) {

    emitEvent("onAdOpened")
  }

  override fun onAdClosed(banner: MelsalixBannerAdView) {

    emitEvent("onAdClosed")

  }

  override fun onAdClicked(banner: MelsalixBannerAdView?) {
    emitEvent("onAdClicked")
  }

  override fun onAdImpression(banner: MelsalixBannerAdView?) {
    emitEvent("onAdImpression")
  }
  /**
   * Each layout request also posts a pass that measures and lays out this view at its current
   * bounds.
   */
  override fun requestLayout() {
    super.requestLayout()
    post(measureAndLayout)
  }
  fun loadBanner() {
    // With no call string there is nothing to load; a later prop update can call this again.
    val adUrl = this.callString ?: return

    if(!requested) {
      // The cast relies on the view having been created with a React context, as the view manager
      // does.
      val reactContext = context as ReactContext
      val activity: Activity? = reactContext.getCurrentActivity()
      // Returns before requested is set, so a later update can retry once an Activity exists.
      if(activity == null) {
        Log.e(LOG_TAG, "Cannot create banner ad: Activity is null");
        return
      }
      requested = true
      // Kept so that destroy can release it later.
      ad = MelsalixBannerAd(activity).also { it.load(adUrl, this@ReactBanner) }
    }
  }
  private fun createBannerSizeArgs(adView: AdManagerAdView): Bundle {
    val adSize = adView.adSize
    val size = Bundle()
    if (adSize != null) {
      size.putInt("width", adSize.width)
      size.putInt("height", adSize.height)
    }
    return size
  }

  private fun emitEvent(eventName: String, args: Bundle = Bundle.EMPTY) {
    eventsEmitter.emitEvent(id, eventName, args)
  }
  /**
   * Uses EXACTLY specs at the current size, so a 320x50 view is measured as 320x50. It is then
   * laid out at the same bounds, so children are placed without this view changing size.
   */
  private val measureAndLayout = Runnable {
    measure(
      View.MeasureSpec.makeMeasureSpec(
        width,
        View.MeasureSpec.EXACTLY
      ),
      View.MeasureSpec.makeMeasureSpec(
        height,
        View.MeasureSpec.EXACTLY
      )
    )
    layout(left, top, right, bottom)
  }
  fun setCallString(callString: String) {
    this.callString = callString
  }

  fun setRequestBuilder(builder: AdManagerAdRequest.Builder) {
    this.requestBuilder = builder
  }

  fun destroy() {
    ad?.destroy()
    // Clearing the field makes a repeated destroy do nothing. Because requested stays true, the
    // view will not load again.
    ad = null
  }

  companion object {
    private const val LOG_TAG = "MelsalixAds"
  }
}
