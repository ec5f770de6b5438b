/** Stand-in for the VIS.X SDK entry point (not served by any registry): initialize keeps the site id. */
package com.yoc.visx.sdk;

import android.content.Context;

public final class VisxSDK {
    private static String siteId;

    private VisxSDK() {
    }

    public static void initialize(Context context, String siteId) {
        VisxSDK.siteId = siteId;
    }

    public static String getSiteId() {
        return siteId;
    }
}
