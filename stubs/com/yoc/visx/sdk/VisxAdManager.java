/** Stand-in for the VIS.X SDK's ad manager (not served). build() runs synchronously: blank unit id -> onAdLoadingFailed code 1, missing/empty size -> code 2 (isFinal);
 *  else onAdRequestStarted, onAdResponseReceived(price = "price" param or 0.0, currency = "currency" param or "EUR"), then onAdLoadingFinished (on renderAd() with headerBidding).
 *  Inline ads show on load (container visible, onAdSizeChanged); interstitials on showModalInterstitial() (full-screen view of the background colour on the Activity).
 *  close() hides a shown ad (interstitial: willBeClosed, closed) then onAdClosed; stop() hides it and ends all callbacks; setMaxSizeHeight caps the height unless fixedSize. */
package com.yoc.visx.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yoc.visx.sdk.adview.tracker.VisxCallbacks;

import java.util.HashMap;

public class VisxAdManager {
    private static final String DEFAULT_CURRENCY = "EUR";

    private final Context context;
    private final String adUnitId;
    private final Size adSize;
    private final boolean fixedSize, headerBidding, interstitial;
    private final HashMap<String, String> customTargetParams;
    private final VisxCallbacks callbacks;
    private final int topOffset, bottomOffset, interstitialBackground;
    private final FrameLayout adContainer;
    private FrameLayout overlay;
    private int maxSizeHeight;
    private boolean responded, loaded, shown, stopped;

    private VisxAdManager(Builder b) {
        context = b.context;
        adUnitId = b.adUnitId;
        adSize = b.adSize;
        fixedSize = b.fixedSize;
        headerBidding = b.headerBidding;
        interstitial = b.interstitial;
        customTargetParams = b.customTargetParams;
        callbacks = b.callbacks;
        topOffset = b.topOffset;
        bottomOffset = b.bottomOffset;
        interstitialBackground = b.interstitialBackground;
        // The container is an empty FrameLayout, and nothing is ever fetched or drawn in it,
        // unlike the VIS.X SDK, which renders the served ad inside its container.
        adContainer = new FrameLayout(context);
        adContainer.setVisibility(View.INVISIBLE);
        applySize();
    }

    private void request() {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            fail("Ad unit id is missing", 1);
        } else if (width() <= 0 || adSize.getHeight() <= 0) {
            fail("Ad size is missing or empty", 2);
        } else {
            if (callbacks != null) callbacks.onAdRequestStarted(this);
            double price = 0.0;
            // Price and currency are read from the custom target params here, not from an ad
            // server's bid response as in the VIS.X SDK.
            String p = customTargetParams.get("price");
            try {
                if (p != null) price = Double.parseDouble(p.trim());
            } catch (NumberFormatException ignored) {
                // an unreadable price keeps the default
            }
            String currency = customTargetParams.get("currency");
            responded = true;
            if (callbacks != null && !stopped) {
                callbacks.onAdResponseReceived(this, price, currency != null ? currency : DEFAULT_CURRENCY);
            }
            if (!headerBidding) finishLoading();
        }
    }

    private void fail(String message, int code) {
        if (callbacks != null) callbacks.onAdLoadingFailed(this, message, code, true);
    }

    private void finishLoading() {
        if (stopped || !responded || loaded) return;
        loaded = true;
        if (callbacks != null) callbacks.onAdLoadingFinished(this, "Ad " + adUnitId + " loaded");
        if (!interstitial) show();
    }

    private void show() {
        if (stopped) return;
        shown = true;
        adContainer.setVisibility(View.VISIBLE);
        if (callbacks != null) callbacks.onAdSizeChanged(width(), height());
    }

    private void hide(int visibility) {
        shown = false;
        adContainer.setVisibility(visibility);
        if (overlay != null) {
            overlay.removeAllViews();
            if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    private int width() {
        return adSize != null ? adSize.getWidth() : 0;
    }

    private int height() {
        int h = adSize != null ? adSize.getHeight() : 0;
        return maxSizeHeight > 0 && !fixedSize ? Math.min(h, maxSizeHeight) : h;
    }

    private void applySize() {
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = width();
        lp.height = height();
        adContainer.setLayoutParams(lp);
    }

    public View getAdContainer() {
        return adContainer;
    }

    public void renderAd() {
        finishLoading();
    }

    public void showModalInterstitial() {
        if (!interstitial || !loaded || shown || stopped || !(context instanceof Activity)) return;
        // The overlay is a blank full-screen view in the background colour holding the empty
        // container, so no ad content appears, unlike the VIS.X SDK's interstitial.
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(interstitialBackground);
        overlay.addView(adContainer, new FrameLayout.LayoutParams(width(), height(), Gravity.CENTER));
        ((Activity) context).addContentView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show();
    }

    public void close() {
        if (!shown || stopped) return;
        if (interstitial && callbacks != null) callbacks.onInterstitialWillBeClosed();
        hide(View.INVISIBLE);
        if (interstitial && callbacks != null) callbacks.onInterstitialClosed();
        if (callbacks != null) callbacks.onAdClosed();
    }

    public void stop() {
        stopped = true;
        hide(View.GONE);
    }

    public void setMaxSizeHeight(int maxSizeHeight) {
        int before = height();
        this.maxSizeHeight = maxSizeHeight;
        applySize();
        if (shown && before != height() && callbacks != null) callbacks.onAdSizeChanged(width(), height());
    }

    public String getVisxAdUnitID() { return adUnitId; }
    public Size getAdSize() { return adSize; }
    public boolean isFixedSize() { return fixedSize; }
    public HashMap<String, String> getCustomTargetParams() { return customTargetParams; }
    public int getTopOffset() { return topOffset; }
    public int getBottomOffset() { return bottomOffset; }
    public boolean isHeaderBidding() { return headerBidding; }
    public boolean isInterstitial() { return interstitial; }
    public int getInterstitialBackground() { return interstitialBackground; }
    public int getMaxSizeHeight() { return maxSizeHeight; }
    public boolean isStopped() { return stopped; }
    public boolean isAdShown() { return shown; }

    public static class Builder {
        private Context context;
        private String adUnitId;
        private Size adSize;
        private boolean fixedSize, headerBidding, interstitial;
        private HashMap<String, String> customTargetParams = new HashMap<>();
        private VisxCallbacks callbacks;
        private int topOffset, bottomOffset, interstitialBackground;

        public Builder visxAdUnitID(String adUnitId) { this.adUnitId = adUnitId; return this; }
        public Builder adSize(Size adSize) { this.adSize = adSize; return this; }
        public Builder fixedSize() { fixedSize = true; return this; }
        public Builder context(Context context) { this.context = context; return this; }
        public Builder callback(VisxCallbacks callbacks) { this.callbacks = callbacks; return this; }
        public Builder headerBidding() { headerBidding = true; return this; }
        public Builder interstitial() { interstitial = true; return this; }
        public Builder setInterstitialBackground(int colour) { interstitialBackground = colour; return this; }

        public Builder customTargetParams(HashMap<String, String> params) {
            customTargetParams = params != null ? new HashMap<>(params) : new HashMap<>();
            return this;
        }

        public Builder setTopBottomOffset(int top, int bottom) {
            topOffset = top;
            bottomOffset = bottom;
            return this;
        }

        /** Needs a context (else IllegalStateException); runs the request before returning. */
        public VisxAdManager build() {
            if (context == null) throw new IllegalStateException("VisxAdManager needs a context");
            VisxAdManager manager = new VisxAdManager(this);
            // The VIS.X SDK sends its request over the network and answers after build() returns;
            // this stub fires the request's callbacks before build() returns, up to showing an
            // inline ad when header bidding is off.
            manager.request();
            return manager;
        }
    }
}
