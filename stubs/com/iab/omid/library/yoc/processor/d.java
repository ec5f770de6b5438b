/** Stand-in for the Open Measurement SDK's (YOC build, not served) per-view processor: a view's state is its
 *  on-screen bounds; walking hands each child of a ViewGroup to the callback, in child order. */
package com.iab.omid.library.yoc.processor;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class d implements a {
    @Override
    public JSONObject a(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return com.iab.omid.library.yoc.utils.c.a(location[0], location[1], view.getWidth(), view.getHeight());
    }

    @Override
    public void a(View view, JSONObject state, a_2 callback, boolean isSiblingOverlapping,
            boolean isPartiallyOverlappingParent) {
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            callback.a(group.getChildAt(i), this, state, isPartiallyOverlappingParent);
        }
    }
}
