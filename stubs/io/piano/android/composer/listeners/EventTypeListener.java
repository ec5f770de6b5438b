/** Stand-in for Piano Composer's common listener parent (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.Event;

public interface EventTypeListener<T> {
    void onExecuted(Event<? extends T> event);
}
