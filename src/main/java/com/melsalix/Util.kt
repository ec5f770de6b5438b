/*
 * Turns the JavaScript options map into an Ad Manager request builder. It reads only "contentUrl"
 * and the string values inside "customTargeting"; other keys and value types are ignored. Null
 * options give an empty builder.
 */
package com.melsalix

import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class Util {
  companion object {
    fun createRequestBuilder(options: ReadableMap?): AdManagerAdRequest.Builder {
      val requestBuilder = AdManagerAdRequest.Builder()
      if (options == null) return requestBuilder
      if (options.hasKey("contentUrl")) {
        val contentUrl = options.getString("contentUrl")
        // A key that is present but null leaves the content URL unset.
        if (contentUrl != null) {
          requestBuilder.setContentUrl(contentUrl)
        }
      }
      if (options.hasKey("customTargeting")) {
        val customTargeting = options.getMap("customTargeting")
        val entries = customTargeting!!.entryIterator
        while (entries.hasNext()) {
          val (key, rawValue) = entries.next()
          // For example {"pos": "top", "n": 3} adds only pos=top.
          when (rawValue) {
            is String -> {

              requestBuilder.addCustomTargeting(key, rawValue)
            }
          }
        }
      }
      return requestBuilder
    }
  }
}
