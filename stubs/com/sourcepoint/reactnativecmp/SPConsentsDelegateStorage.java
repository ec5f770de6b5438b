/** Stand-in for the app's patched Sourcepoint bridge storage (not served by any registry): the CMP
 *  side calls provideConsent with each consent (or null); it goes to the stored provider, if any. */
package com.sourcepoint.reactnativecmp;

import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

import javax.annotation.Nullable;

public final class SPConsentsDelegateStorage {
    private static SPConsentsProvider provider;

    public static void setProvider(@Nullable SPConsentsProvider newProvider) {
        provider = newProvider;
    }

    public static void provideConsent(@Nullable SPConsents consent) {
        if (provider != null) {
            provider.provideConsent(consent);
        }
    }
}
