/*
 * Sends a named event with a Bundle payload that is not tied to any view.
 */
package com.melsalix.events

import android.os.Bundle

interface ModuleEventsEmitter {
  fun emitEvent(eventName: String, args: Bundle = Bundle.EMPTY)
}
