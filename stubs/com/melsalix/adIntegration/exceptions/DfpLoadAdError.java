/** Stand-in for the Melsalix SDK's wrapper of a Google Ad Manager load error (not served by any registry). */
package com.melsalix.adIntegration.exceptions;

import com.google.android.gms.ads.LoadAdError;

public class DfpLoadAdError extends MelsalixException {
    private final LoadAdError adError;

    public DfpLoadAdError(LoadAdError adError) {
        super(adError.getMessage());
        this.adError = adError;
    }

    public LoadAdError getAdError() {
        return adError;
    }
}
