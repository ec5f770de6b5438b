/** Stand-in for Prebid Mobile's global targeting keywords (not served by any registry). */
package org.prebid.mobile;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TargetingParams {
    private static final Set<String> contextKeywords = new LinkedHashSet<>();
    private static final Set<String> userKeywords = new LinkedHashSet<>();

    public static void addContextKeyword(String keyword) {
        contextKeywords.add(keyword);
    }

    public static void removeContextKeyword(String keyword) {
        contextKeywords.remove(keyword);
    }

    public static void clearContextKeywords() {
        contextKeywords.clear();
    }

    public static Set<String> getContextKeywordsSet() { return Collections.unmodifiableSet(contextKeywords); }

    public static void addUserKeyword(String keyword) {
        userKeywords.add(keyword);
    }

    public static void removeUserKeyword(String keyword) {
        userKeywords.remove(keyword);
    }

    public static void clearUserKeywords() {
        userKeywords.clear();
    }

    public static Set<String> getUserKeywordsSet() { return Collections.unmodifiableSet(userKeywords); }
}
