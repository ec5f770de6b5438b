/** Stand-in for the Melsalix ad SDK entry point (not served by any registry): debug flag, logging,
 *  app name, the SDK-wide request builder merged into every load, and the configuration cache. */
package com.melsalix.adIntegration;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class Melsalix {
    public static boolean debug;
    private static final Melsalix INSTANCE = new Melsalix();
    private final AdManagerAdRequest.Builder adManagerAdRequestBuilder = new AdManagerAdRequest.Builder();

    public static Melsalix getInstance() {
        return INSTANCE;
    }

    public AdManagerAdRequest.Builder getAdManagerAdRequestBuilder() {
        return adManagerAdRequestBuilder;
    }

    public static void setApplicationName(String applicationName) {
        Configuration.appName = applicationName;
    }

    public static void clearConfigurationCache(Activity activity) {
        Configuration.prefs(activity).edit().clear().apply();
    }

    public static void log(String message) {
        if (debug) {
            Log.d("Melsalix", String.valueOf(message));
        }
    }
}
