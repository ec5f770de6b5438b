/** Stand-in for the Chartbeat SDK tracker (not served by any registry): keeps account, domain and
 *  subdomain; each trackView after setupTracker is recorded as "domain|viewId|title" and logged. */
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {
    private static final String TAG = "Chartbeat";
    private static final List<String> trackedViews = new ArrayList<>();
    private static String accountId;
    private static String domain;
    private static String subdomain;

    public static void setDomain(String newDomain) {
        domain = newDomain;
    }

    public static void setSubdomain(String newSubdomain) {
        subdomain = newSubdomain;
    }

    public static void setupTracker(String account, String newDomain, Context context) {
        accountId = account;
        domain = newDomain;
    }

    /**
     * Records the view only in a local list and the log, whereas the Chartbeat SDK reports views
     * to its servers.
     */
    public static void trackView(Context context, String viewId, String title) {
        if (accountId == null) {
            Log.w(TAG, "trackView before setupTracker, dropped: " + viewId);
            return;
        }
        String view = domain + "|" + viewId + "|" + title;
        trackedViews.add(view);
        Log.d(TAG, "trackView " + view);
    }

    public static String getAccountId() { return accountId; }
    public static String getDomain() { return domain; }
    public static String getSubdomain() { return subdomain; }
    public static List<String> getTrackedViews() { return Collections.unmodifiableList(trackedViews); }
}
