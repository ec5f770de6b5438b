/** Stand-in for the Open Measurement SDK's (YOC build, not served) device category. */
package com.iab.omid.library.yoc.adsession;

public enum DeviceCategory {
    CTV, MOBILE, OTHER
}
