/** Stand-in for the Melsalix SDK's interstitial ad (not served by any registry): loads by AdLoad's rule. */
package com.melsalix.adIntegration.AdFormats;

import android.app.Activity;

import com.melsalix.adIntegration.exceptions.MelsalixException;

public class MelsalixInterstitialAd {
    private final Activity activity;

    public MelsalixInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void load(String callString, MelsalixInterstitialAdListener listener) {
        MelsalixInterstitialAdView view = new MelsalixInterstitialAdView(activity);
        MelsalixException error = AdLoad.run("interstitial", callString, listener::onAdRequestBuild);
        if (error != null) {
            listener.onAdFailedToLoad(view, error);
            return;
        }
        view.loaded = true;
        listener.onAdLoaded(view);
    }
}
