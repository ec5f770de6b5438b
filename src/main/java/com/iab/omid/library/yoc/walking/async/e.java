/*
 * Turns the payload into a string in doInBackground, then sends it as setNativeViewHierarchy to
 * each session whose id is in the set. A session is updated only if its publisher's c_2 is not
 * later than this task's start time and its state b_3 is not already 3. Because b_3 is then set to
 * 3, a second such task for the same session sends nothing.
 */
package com.iab.omid.library.yoc.walking.async;

import com.iab.omid.library.yoc.internal.g;
import com.iab.omid.library.yoc.publisher.AdSessionStatePublisher;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public class e extends a {

  public e(com.iab.omid.library.yoc.walking.b treeWalker, HashSet<String> adSessionIds, JSONObject jsonData, long startTime) {
    super(treeWalker, adSessionIds, jsonData, startTime);
  }

  @Override
  public String doInBackground(Object... objects) {
    return this.d.toString();
  }

  @Override
  public void onPostExecute(String obj) {
    com.iab.omid.library.yoc.internal.c sessionManager = com.iab.omid.library.yoc.internal.c.c;
    if (sessionManager != null) {
      for (com.iab.omid.library.yoc.adsession.a session : Collections.unmodifiableCollection(sessionManager.a)) {
        if (this.c_2.contains(session.g_2)) {
          AdSessionStatePublisher existingStatePublisher = session.d;

          // Example: for a task started at 100, a publisher with c_2 of 120 is skipped, while c_2
          // of 100 or less passes.
          if (this.e >= existingStatePublisher.c_2 && existingStatePublisher.b_3 != 3) {
            existingStatePublisher.b_3 = 3;
            g.a_3.a(existingStatePublisher.c(), "setNativeViewHierarchy", obj);
          }
        }
      }
    }

    // The parent's completion step runs whether or not any session was updated.
    super.onPostExecute(obj);
  }
}
