/** Stand-in for the VIS.X SDK's ad event listener (not served by any registry). */
package com.yoc.visx.sdk.adview.tracker;

import com.yoc.visx.sdk.VisxAdManager;

public interface VisxCallbacks {
    void onAdRequestStarted(VisxAdManager manager);

    void onAdResponseReceived(VisxAdManager manager, double price, String currency);

    void onAdLoadingFinished(VisxAdManager manager, String message);

    void onAdLoadingFailed(VisxAdManager manager, String message, int errorCode, boolean isFinal);

    default void onAdSizeChanged(int width, int height) {
    }

    void onAdClicked();

    void onAdLeftApplication();

    void onVideoFinished();

    void onLandingPageOpened(boolean inExternalBrowser);

    void onAdResumeApplication();

    void onAdClosed();

    void onAdViewable();

    void onEffectChange(String effect);

    default void onInterstitialWillBeClosed() {
    }

    default void onInterstitialClosed() {
    }
}
