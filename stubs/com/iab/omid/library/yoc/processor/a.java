/** Stand-in for the Open Measurement SDK's (YOC build, not served) view-state processor interface. */
package com.iab.omid.library.yoc.processor;

import android.view.View;

import org.json.JSONObject;

public interface a {
    JSONObject a(View view);

    void a(View view, JSONObject state, a_2 callback, boolean isSiblingOverlapping, boolean isPartiallyOverlappingParent);

    interface a_2 {
        void a(View view, a processor, JSONObject parentState, boolean isPartiallyOverlappingParent);
    }
}
