/** Stand-in for the Piano API client (not served by any registry): keeps its endpoint. */
package io.piano.android.api;

public class PianoClient {
    private final String endpoint;

    public PianoClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() { return endpoint; }
}
