/** Stand-in for the Open Measurement SDK's (YOC build, not served) view helpers: b gives a view's z; c says whether it
 *  counts as visible (VISIBLE, alpha > 0, attached to a window, non-empty size). */
package com.iab.omid.library.yoc.utils;

import android.view.View;

public final class h {
    private h() {
    }

    public static float b(View view) {
        return view.getZ();
    }

    public static boolean c(View view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f && view.isAttachedToWindow()
                && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
