/** Stand-in for the Melsalix SDK's loaded banner (not served by any registry): wraps its ad view. */
package com.melsalix.adIntegration.AdFormats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public class MelsalixBannerAdView {
    private final AdManagerAdView adView;

    MelsalixBannerAdView(AdManagerAdView adView) {
        this.adView = adView;
    }

    public AdManagerAdView getAdView() {
        return adView;
    }
}
