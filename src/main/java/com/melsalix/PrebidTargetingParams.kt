/*
 * Exposes Prebid keyword targeting to JavaScript as the native module "RNPrebidTargetingParams".
 * Each method passes its argument unchanged to the matching static TargetingParams call. The
 * keywords therefore live in one global store shared by all requests, not in any single view.
 */
package com.melsalix

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import org.prebid.mobile.TargetingParams

class PrebidTargetingParams(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * React methods return nothing to JavaScript, so callers get no confirmation.
   */
  @ReactMethod
  fun addContextKeyword(keyword: String) {
    TargetingParams.addContextKeyword(keyword)
  }

  @ReactMethod
  fun clearContextKeywords() {
    TargetingParams.clearContextKeywords()
  }
  @ReactMethod
  fun removeContextKeyword(keyword: String) {
    TargetingParams.removeContextKeyword(keyword)
  }

  @ReactMethod
  fun addUserKeyword(keyword: String) {
    TargetingParams.addUserKeyword(keyword)
  }

  @ReactMethod
  fun clearUserKeywords() {
    TargetingParams.clearUserKeywords()
  }
  @ReactMethod
  fun removeUserKeyword(keyword: String) {
    TargetingParams.removeUserKeyword(keyword)
  }

  override fun getName(): String {
    return "RNPrebidTargetingParams"
  }
}
