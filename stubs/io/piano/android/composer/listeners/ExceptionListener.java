/** Stand-in for Piano Composer's error listener (not served by any registry). */
package io.piano.android.composer.listeners;

import io.piano.android.composer.ComposerException;

public interface ExceptionListener {
    void onException(ComposerException exception);
}
