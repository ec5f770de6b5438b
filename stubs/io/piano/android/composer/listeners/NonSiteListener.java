/** Stand-in for Piano Composer's non-site listener (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.model.events.NonSite;

public interface NonSiteListener extends EventTypeListener<NonSite> {
}
