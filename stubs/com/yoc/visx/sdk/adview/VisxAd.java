/** Stand-in for the VIS.X SDK's one-call interstitial (not served): displayInterstitial builds a 320x480
 *  interstitial manager for the auid and colour on the activity and shows it once loaded; a null activity does nothing. */
package com.yoc.visx.sdk.adview;

import android.app.Activity;
import android.util.Size;

import com.yoc.visx.sdk.VisxAdManager;

public class VisxAd {
    private final Activity activity;

    public VisxAd(Activity activity) {
        this.activity = activity;
    }

    public void displayInterstitial(String auid, int colour) {
        if (activity == null) {
            return;
        }
        VisxAdManager adManager = new VisxAdManager.Builder().context(activity).visxAdUnitID(auid)
                .adSize(new Size(320, 480)).interstitial().setInterstitialBackground(colour).build();
        adManager.showModalInterstitial();
    }
}
