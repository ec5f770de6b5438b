/** Stand-in for Google Mobile Ads' AdManagerAdView (not served by any registry): a FrameLayout
 *  that carries the size of the ad it shows (null until one is set). */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private AdSize adSize;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
