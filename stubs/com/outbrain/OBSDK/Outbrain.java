/** Stand-in for the Outbrain SDK entry point (not served by any registry): register keeps the app
 *  key; a null or blank key throws OutbrainException. */
package com.outbrain.OBSDK;

import android.content.Context;

public final class Outbrain {
    private static String appKey;

    public static void register(Context context, String key) throws OutbrainException {
        if (key == null || key.trim().isEmpty()) {
            throw new OutbrainException("Outbrain app key must not be blank");
        }
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
}
