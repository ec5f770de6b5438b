/** Stand-in for the Melsalix SDK's banner listener (not served by any registry). */
package com.melsalix.adIntegration.AdFormats;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.melsalix.adIntegration.exceptions.MelsalixException;

public interface MelsalixBannerAdListener {
    AdManagerAdRequest.Builder onAdRequestBuild();

    void onAdLoaded(MelsalixBannerAdView banner);

    void onAdFailedToLoad(MelsalixBannerAdView banner, MelsalixException exception);

    void onAdOpened(MelsalixBannerAdView banner);

    void onAdClosed(MelsalixBannerAdView banner);

    void onAdClicked(MelsalixBannerAdView banner);

    void onAdImpression(MelsalixBannerAdView banner);
}
