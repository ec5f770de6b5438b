/** Stand-in for the Open Measurement SDK's (YOC build, not served) logger. */
package com.iab.omid.library.yoc.utils;

import android.util.Log;

public final class d {
    private d() {
    }

    public static void a(String message, Exception e) {
        Log.e("OMIDLIB", message, e);
    }
}
