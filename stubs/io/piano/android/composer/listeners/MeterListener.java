/** Stand-in for Piano Composer's meter listener (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.Meter;

public interface MeterListener extends EventTypeListener<Meter> {
}
