/*
 * Sends a named event with a Bundle payload to the view with the given id.
 */
package com.melsalix.events

import android.os.Bundle

interface ComponentEventsEmitter {
  fun emitEvent(viewId: Int, eventName: String, args: Bundle = Bundle.EMPTY)
}
