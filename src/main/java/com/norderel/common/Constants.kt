/*
 * Holds the string keys, view class names and event channel names that the React Native bridge and
 * the native ad code share. The KEY_ values are looked up in the prop maps passed from JavaScript.
 * The CHANNEL_EVENT_ values are the event names emitted to JavaScript listeners, so a renamed
 * value also needs the matching JavaScript subscription renamed.
 */
package com.norderel.common

object Constants {
    /**
     * Prop name under which the universal view receives its whole ad configuration map.
     */
    const val RN_VISX_AD_MANAGER_PROPERTY_NAME = "visxAdManager"
    const val KEY_AUID = "auid"
    const val KEY_DOMAIN = "appDomain"
    const val KEY_ANCHOR_VIEW_MAX_HEIGHT = "anchorViewMaxHeight"
    const val KEY_HEIGHT = "height"
    const val KEY_WIDTH = "width"
    const val KEY_PRICE = "price"
    const val KEY_CURRENCY = "currency"
    const val KEY_MESSAGE = "message"
    const val KEY_EFFECT = "effect"
    const val KEY_BOTTOM_OFFSET = "bottomOffset"
    const val KEY_TOP_OFFSET = "topOffset"

    const val REACT_CLASS_BANNER = "VisxBanner"
    const val REACT_CLASS_UNIVERSAL = "VisxUniversal"

    const val CHANNEL_EVENT_ON_AD_REQUEST_STARTED = "onAdRequestStarted"
    const val CHANNEL_EVENT_ON_AD_RESPONSE_RECEIVED = "onAdResponseReceived"
    const val CHANNEL_EVENT_ON_AD_LOADING_FINISHED = "onAdLoadingFinished"
    const val CHANNEL_EVENT_ON_AD_LOADING_FAILED = "onAdLoadingFailed"
    /**
     * This is the only channel name with an "event." prefix, so JavaScript must listen for
     * "event.onAdClicked" exactly.
     */
    const val CHANNEL_EVENT_ON_AD_CLICKED = "event.onAdClicked"
    const val CHANNEL_EVENT_ON_AD_LEFT_APPLICATION = "onAdLeftApplication"
    const val CHANNEL_EVENT_ON_AD_RESUME_APPLICATION = "onAdResumeApplication"
    const val CHANNEL_EVENT_ON_AD_VIDEO_FINISHED = "onVideoFinished"
    const val CHANNEL_EVENT_ON_AD_EFFECT_CHANGE = "onEffectChange"
    const val CHANNEL_EVENT_ON_AD_LANDING_PAGE_OPENED = "onLandingPageOpened"
    const val CHANNEL_EVENT_ON_AD_INTERSTITIAL_WILL_BE_CLOSED = "onInterstitialWillBeClosed"
    const val CHANNEL_EVENT_ON_AD_INTERSTITIAL_CLOSED = "onInterstitialClosed"
    const val CHANNEL_EVENT_ON_AD_CLOSED = "onAdClosed"
    const val CHANNEL_EVENT_ON_AD_VIEWABLE = "onAdViewable"
    const val CHANNEL_EVENT_AD_SIZES = "onAdSizeChange"
    /**
     * Same text as KEY_HEADER_BIDDING; Util.getHeaderBidding reads the literal "headerBidding"
     * rather than either constant.
     */
    const val CHANNEL_EVENT_HEADER_BIDDING = "headerBidding"

    const val VISX_SHARED_NAMESPACE_KEY = "visxSharedNamespace"
    const val VISX_SHARED_USER_ID_KEY = "visxSharedUserId"

    /**
     * An #AARRGGBB string whose alpha is zero, so it parses to a fully transparent colour;
     * loadAndDisplayInterstitial uses it when no colour is given.
     */
    const val COLOUR_TRANSPARENT = "#00000000"

    const val KEY_HEADER_BIDDING = "headerBidding"
}
