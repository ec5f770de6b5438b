/** Stand-in for the Melsalix SDK's banner ad (not served by any registry). Loads by AdLoad's rule, sized
 *  by Configuration.bannerSize; loaded reports onAdLoaded then onAdImpression; a click on the ad view
 *  reports clicked, opened, closed (no landing page to stay on); destroy() detaches the ad view. */
package com.melsalix.adIntegration.AdFormats;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.exceptions.MelsalixException;

public class MelsalixBannerAd {
    private final Activity activity;
    private MelsalixBannerAdView banner;

    public MelsalixBannerAd(Activity activity) {
        this.activity = activity;
    }

    public void load(String callString, MelsalixBannerAdListener listener) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        MelsalixBannerAdView view = new MelsalixBannerAdView(adView);
        banner = view;
        MelsalixException error = AdLoad.run("banner", callString, listener::onAdRequestBuild);
        if (error != null) {
            listener.onAdFailedToLoad(view, error);
            return;
        }
        adView.setAdSize(Configuration.bannerSize(activity, callString));
        adView.setOnClickListener(v -> {
            listener.onAdClicked(view);
            listener.onAdOpened(view);
            listener.onAdClosed(view);
        });
        listener.onAdLoaded(view);
        listener.onAdImpression(view);
    }

    public void destroy() {
        if (banner == null) return;
        AdManagerAdView adView = banner.getAdView();
        adView.setOnClickListener(null);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        banner = null;
    }
}
