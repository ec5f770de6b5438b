/** Stand-in for Piano Composer's custom parameters (not served by any registry): key to values. */
package io.piano.android.composer.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomParameters {
    private final Map<String, List<String>> request = new LinkedHashMap<>();
    private final Map<String, List<String>> content = new LinkedHashMap<>();
    private final Map<String, List<String>> user = new LinkedHashMap<>();

    public CustomParameters request(String key, String value) {
        return put(request, key, value);
    }

    public CustomParameters content(String key, String value) {
        return put(content, key, value);
    }

    public CustomParameters user(String key, String value) {
        return put(user, key, value);
    }

    private CustomParameters put(Map<String, List<String>> map, String key, String value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        return this;
    }

    public Map<String, List<String>> getRequest() { return request; }
    public Map<String, List<String>> getContent() { return content; }
    public Map<String, List<String>> getUser() { return user; }
}
