/** Stand-in for the Melsalix SDK's banner container view (not served by any registry). */
package com.melsalix.adIntegration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melsalix.adIntegration.AdFormats.MelsalixBannerAdView;

public class MelsalixAdView extends FrameLayout {
    public MelsalixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBannerAdView(MelsalixBannerAdView banner) {
        addView(banner.getAdView());
    }
}
