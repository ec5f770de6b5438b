/*
 * Delivers view events to JavaScript by converting the Bundle to a map and passing it through
 * RCTEventEmitter to the view with the given id.
 */
package com.melsalix.events

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

class ReactComponentEventsEmitter(private val context: ReactContext): ComponentEventsEmitter {
  override fun emitEvent(viewId: Int, eventName: String, args: Bundle) {
    val argMap = Arguments.fromBundle(args)
    context
      .getJSModule(RCTEventEmitter::class.java)
      .receiveEvent(viewId, eventName, argMap)
  }
}
