/** Stand-in for Piano Composer's login listener (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.ShowLogin;

public interface ShowLoginListener extends EventTypeListener<ShowLogin> {
}
