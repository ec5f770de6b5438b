/*
 * Gathers the root views of the ad sessions whose tracked view is present and passes h.c. Each
 * root is kept once and the roots are ordered by ascending h.b value, which the code treats as z.
 * Each root is then handed to the callback together with the delegate passed to the constructor.
 * The second method builds the top-level JSON and adds a noOutputDevice flag, which can be true
 * only on CTV devices.
 */
package com.iab.omid.library.yoc.processor;

import android.view.View;

import com.iab.omid.library.yoc.adsession.DeviceCategory;
import com.iab.omid.library.yoc.adsession.OutputDeviceStatus;
import com.iab.omid.library.yoc.utils.e;
import com.iab.omid.library.yoc.utils.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class c implements a {
  /**
   * Handed to the callback with each root view; set once in the constructor and never replaced.
   */
  public final a a_3;

  public c(d delegate) {
    this.a_3 = delegate;
  }

  @Override
  public final void a(View rootView, JSONObject jsonObject,
      a.a_2 callback, boolean isSiblingOverlapping, boolean isPartiallyOverlappingParent) {
    // collect root views
    ArrayList<View> rootViews = new ArrayList<View>();
    // A null static session manager leaves the list empty, so the callback never runs.
    com.iab.omid.library.yoc.internal.c internalSessionManager = com.iab.omid.library.yoc.internal.c.c;
    if (internalSessionManager != null) {
      Collection<com.iab.omid.library.yoc.adsession.a> adSessions = Collections.unmodifiableCollection(internalSessionManager.b);
      // Keys are compared by reference, so a window shared by several sessions is added only once;
      // the size argument is only a capacity hint.
      IdentityHashMap<View, View> uniqueRootViewsMap = new IdentityHashMap<View, View>(adSessions.size() * 2 + 3);
      for (com.iab.omid.library.yoc.adsession.a adSession : adSessions) {
        // A session whose view reference yields null is skipped.
        View currentTopView = adSession.c_2.get();
        if (currentTopView != null && h.c(currentTopView)) {
          View topRootView = currentTopView.getRootView();
          // ignore already visited root views
          if (topRootView != null && !uniqueRootViewsMap.containsKey(topRootView)) {
            uniqueRootViewsMap.put(topRootView, topRootView);
            float currentZ = h.b(topRootView);

            // keep the list ordered by ascending z
            int listIndex = rootViews.size();
            // Insertion step: walk back from the end while the previous root has a strictly
            // greater z. With z values [0, 2] and a new root at 1, listIndex goes from 2 to 1 and
            // stops, giving [0, 1, 2]. A root whose z equals an existing one lands after it, so
            // ties keep session order.
            while (listIndex > 0 && h.b(rootViews.get(listIndex - 1)) > currentZ) {
              listIndex--;
            }
            rootViews.add(listIndex, topRootView);
          }
        }
      }
    }


    // traverse
    for (View currentRootView : rootViews) {
      // Roots are visited lowest z first, and all of them write into the same jsonObject with the
      // same partial-overlap flag.
      callback.a(currentRootView, a_3, jsonObject, isPartiallyOverlappingParent);
    }
  }

  @Override
  public final JSONObject a(View rootView) {
    JSONObject jsonObject = com.iab.omid.library.yoc.utils.c.a(0, 0, 0, 0);

    OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;
    // Only CTV devices consult e.a; every other category keeps UNKNOWN and so reports false.
    if (com.iab.omid.library.yoc.utils.a.a() == DeviceCategory.CTV) {
      outputDeviceStatus = e.a;
    }

    boolean outputDeviceStatusValue = false;
    // Only NO_OUTPUT_DEVICE yields true; a known output device and an unknown status both report
    // false.
    switch (outputDeviceStatus) {
      case NO_OUTPUT_DEVICE:
        outputDeviceStatusValue = true;
        break;
      case HAS_OUTPUT_DEVICE:
      case UNKNOWN:
        outputDeviceStatusValue = false;
        break;
    }

    try {
      jsonObject.put("noOutputDevice", outputDeviceStatusValue);
    } catch (final JSONException e) {
      // A failed put is logged, and the object is still returned without the flag.
      com.iab.omid.library.yoc.utils.d.a("Error with setting output device status", e);
    }

    return jsonObject;
  }
}
