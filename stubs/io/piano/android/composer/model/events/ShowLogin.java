/** Stand-in for Piano Composer's show-login event data (not served by any registry). */
package io.piano.android.composer.model.events;

public class ShowLogin {
    private final String userProvider;

    public ShowLogin(String userProvider) {
        this.userProvider = userProvider;
    }

    public String getUserProvider() { return userProvider; }
}
