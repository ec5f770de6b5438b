/*
 * React Native module that reports page views to the Chartbeat tracker. sendEvent drops a null URL
 * and a URL equal to the previous one. It then lets setEdition reconfigure the tracker, which
 * happens only when the computed domain changes. Both last values are static, so every instance of
 * the module shares them.
 */
package com.valravel.application;

import android.util.Log;

import com.chartbeat.androidsdk.Tracker;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ChartbeatProcessor extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    /**
     * Starts as "-1" so the first non-empty domain always differs and triggers setup.
     */
    private static String lastDomain = "-1";
    private static String lastUrl = "";

    ChartbeatProcessor(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    void setEdition(String edition) {
        String domain = reactContext.getResources().getString(R.string.chartbeat_domain);
        // An empty domain resource skips setup and leaves lastDomain unchanged.
        if (domain.length() == 0) {
            return;
        }
        // Edition "uk" with resource domain D gives "uk.D"; an empty edition or "www" keeps D as
        // it is.
        if (edition.length() > 0 && !edition.equals("www")) {
            domain = edition + "." + domain;
        }

        if (lastDomain.equals(domain)) {
            return;
        }
        lastDomain = domain;

        Tracker.setDomain(domain);
        Tracker.setSubdomain(domain);
        Tracker.setupTracker("CHARTBEAT_ACCOUNT_ID",domain,getReactApplicationContext().getApplicationContext());
    }

    @ReactMethod
    public void sendEvent(String url, String pageTitle, String edition) {
        if (url == null) {
            return;
        } else if (lastUrl.equals(url)) {
            // A repeat is logged and not tracked; the same URL sent again after a different one is
            // tracked again.
            Log.e("chartbeat","chartbeat repeat url");
            return;
        }
        // lastUrl is updated after setEdition, and the view is tracked even when setEdition
        // returned early.
        setEdition(edition);
        lastUrl = url;

        Tracker.trackView(reactContext, url, pageTitle);
    }

    @Override
    public String getName() {
        return "ChartbeatProcessor";
    }
}
