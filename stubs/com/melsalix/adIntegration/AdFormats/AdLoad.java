/** Stand-in for the Melsalix SDK's ad loading (not served by any registry). A blank call string fails
 *  with MelsalixException; one containing "error=N" fails with DfpLoadAdError(LoadAdError code N);
 *  any other loads. The request (listener's builder, then the SDK-wide builder on top) is logged. */
package com.melsalix.adIntegration.AdFormats;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.DfpLoadAdError;
import com.melsalix.adIntegration.exceptions.MelsalixException;

import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AdLoad {
    private static final Pattern ERROR = Pattern.compile("error=(\\d+)");

    /** Returns the load error, or null when the ad loaded. */
    static MelsalixException run(String format, String callString, Supplier<AdManagerAdRequest.Builder> own) {
        if (callString == null || callString.trim().isEmpty()) {
            return new MelsalixException("Empty call string");
        }
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest.Builder listenerBuilder = own.get();
        if (listenerBuilder != null) copy(listenerBuilder.build(), builder);
        copy(Melsalix.getInstance().getAdManagerAdRequestBuilder().build(), builder);
        AdManagerAdRequest request = builder.build();
        Melsalix.log("Loading " + format + " ad " + callString + ", contentUrl=" + request.getContentUrl()
                + ", customTargeting=" + request.getCustomTargeting());
        Matcher m = ERROR.matcher(callString);
        if (m.find()) {
            int code = Integer.parseInt(m.group(1));
            return new DfpLoadAdError(new LoadAdError(code, "Ad request failed with error code " + code,
                    "com.google.android.gms.ads"));
        }
        return null;
    }

    private static void copy(AdManagerAdRequest from, AdManagerAdRequest.Builder to) {
        if (from.getContentUrl() != null) to.setContentUrl(from.getContentUrl());
        for (Map.Entry<String, String> e : from.getCustomTargeting().entrySet()) {
            to.addCustomTargeting(e.getKey(), e.getValue());
        }
    }
}
