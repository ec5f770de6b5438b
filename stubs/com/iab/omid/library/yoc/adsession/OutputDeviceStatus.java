/** Stand-in for the Open Measurement SDK's (YOC build, not served) output device status. */
package com.iab.omid.library.yoc.adsession;

public enum OutputDeviceStatus {
    HAS_OUTPUT_DEVICE, NO_OUTPUT_DEVICE, UNKNOWN
}
