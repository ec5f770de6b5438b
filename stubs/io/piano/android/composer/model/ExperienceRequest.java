/** Stand-in for Piano Composer's experience request (not served by any registry). */
package io.piano.android.composer.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExperienceRequest {
    private boolean debug;
    private String url;
    private String referer;
    private String zone;
    private final List<String> tags = new ArrayList<>();
    private CustomParameters customParams;
    private final Map<String, List<String>> customVariables = new LinkedHashMap<>();
    private Boolean contentIsNative;
    private String contentSection;
    private String contentAuthor;
    private String contentCreated;

    public boolean isDebug() { return debug; }
    public String getUrl() { return url; }
    public String getReferer() { return referer; }
    public String getZone() { return zone; }
    public List<String> getTags() { return tags; }
    public CustomParameters getCustomParams() { return customParams; }
    public Map<String, List<String>> getCustomVariables() { return customVariables; }
    public Boolean getContentIsNative() { return contentIsNative; }
    public String getContentSection() { return contentSection; }
    public String getContentAuthor() { return contentAuthor; }
    public String getContentCreated() { return contentCreated; }

    public static class Builder {
        private final ExperienceRequest r = new ExperienceRequest();

        public Builder debug(boolean value) { r.debug = value; return this; }
        public Builder url(String value) { r.url = value; return this; }
        public Builder referer(String value) { r.referer = value; return this; }
        public Builder zone(String value) { r.zone = value; return this; }
        public Builder contentIsNative(boolean value) { r.contentIsNative = value; return this; }
        public Builder contentSection(String value) { r.contentSection = value; return this; }
        public Builder contentAuthor(String value) { r.contentAuthor = value; return this; }
        public Builder contentCreated(String value) { r.contentCreated = value; return this; }
        public Builder customParams(CustomParameters value) { r.customParams = value; return this; }

        public Builder tags(Collection<String> value) {
            r.tags.clear();
            r.tags.addAll(value);
            return this;
        }

        /** Replaces all custom variables. */
        public Builder setCustomVariables(Map<String, List<String>> variables) {
            r.customVariables.clear();
            variables.forEach((k, v) -> r.customVariables.put(k, new ArrayList<>(v)));
            return this;
        }

        /** Appends one value to a custom variable. */
        public Builder customVariable(String key, String value) {
            r.customVariables.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            return this;
        }

        public ExperienceRequest build() {
            return r;
        }
    }
}
