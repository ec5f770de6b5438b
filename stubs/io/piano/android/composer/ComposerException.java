/** Stand-in for Piano Composer's error (not served by any registry). */
package io.piano.android.composer;

public class ComposerException extends Exception {
    public ComposerException(String message) {
        super(message);
    }
}
