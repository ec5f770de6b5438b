/** Stand-in for the Melsalix SDK's interstitial listener (not served by any registry). */
package com.melsalix.adIntegration.AdFormats;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.melsalix.adIntegration.exceptions.MelsalixException;

public interface MelsalixInterstitialAdListener {
    AdManagerAdRequest.Builder onAdRequestBuild();

    void onAdLoaded(MelsalixInterstitialAdView interstitial);

    void onAdFailedToLoad(MelsalixInterstitialAdView interstitial, MelsalixException exception);
}
