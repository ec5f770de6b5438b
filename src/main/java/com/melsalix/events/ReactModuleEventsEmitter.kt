/*
 * Delivers module events to JavaScript by converting the Bundle with Arguments.fromBundle and
 * emitting it on RCTDeviceEventEmitter, where listeners subscribe by event name.
 */
package com.melsalix.events

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule

class ReactModuleEventsEmitter(private val reactContext: ReactContext): ModuleEventsEmitter {
  override fun emitEvent(eventName: String, args: Bundle) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, Arguments.fromBundle(args))
  }
}
