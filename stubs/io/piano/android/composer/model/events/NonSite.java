/** Stand-in for Piano Composer's non-site event data (not served by any registry); it carries no fields. */
package io.piano.android.composer.model.events;

public class NonSite {
}
