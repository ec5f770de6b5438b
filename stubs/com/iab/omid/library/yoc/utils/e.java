/** Stand-in for the Open Measurement SDK's (YOC build, not served) output device status holder (UNKNOWN until set). */
package com.iab.omid.library.yoc.utils;

import com.iab.omid.library.yoc.adsession.OutputDeviceStatus;

public final class e {
    public static OutputDeviceStatus a = OutputDeviceStatus.UNKNOWN;

    private e() {
    }
}
