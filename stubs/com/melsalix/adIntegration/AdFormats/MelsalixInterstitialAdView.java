/** Stand-in for the Melsalix SDK's interstitial (not served by any registry): loaded once its load
 *  succeeds; show() shows it once (it is then no longer loaded), unless its activity is finishing. */
package com.melsalix.adIntegration.AdFormats;

import android.app.Activity;

import com.melsalix.adIntegration.Melsalix;

public class MelsalixInterstitialAdView {
    private final Activity activity;
    boolean loaded;

    MelsalixInterstitialAdView(Activity activity) {
        this.activity = activity;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || activity.isFinishing()) return;
        loaded = false;
        Melsalix.log("Showing interstitial ad");
    }
}
