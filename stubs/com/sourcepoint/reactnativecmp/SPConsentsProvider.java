/** Stand-in for the app's patched Sourcepoint React Native bridge hook (not served by any registry). */
package com.sourcepoint.reactnativecmp;

import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

import javax.annotation.Nullable;

public interface SPConsentsProvider {
    void provideConsent(@Nullable SPConsents consent);
}
