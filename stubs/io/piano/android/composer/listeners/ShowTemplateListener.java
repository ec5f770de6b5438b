/** Stand-in for Piano Composer's show-template listener (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.ShowTemplate;

public interface ShowTemplateListener extends EventTypeListener<ShowTemplate> {
}
