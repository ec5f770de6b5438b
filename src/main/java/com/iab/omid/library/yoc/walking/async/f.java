/*
 * Checks the payload with utils.c.b against b.a(); when that check holds, it returns null and
 * nothing is sent. Otherwise the payload goes through b.a, is serialized and is sent to matching
 * sessions. Their state b_3 is set to 2 without looking at its earlier value, unlike the sender
 * that stops at state 3.
 */
package com.iab.omid.library.yoc.walking.async;

import android.text.TextUtils;

import com.iab.omid.library.yoc.internal.g;
import com.iab.omid.library.yoc.publisher.AdSessionStatePublisher;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public class f extends a {

  public f(com.iab.omid.library.yoc.walking.b treeWalker, HashSet<String> adSessionIds, JSONObject jsonData, long startTime) {
    super(treeWalker, adSessionIds, jsonData, startTime);
  }

  @Override
  public String doInBackground(Object... objects) {
    if (com.iab.omid.library.yoc.utils.c.b(this.d, b.a())) {
      // A null result makes TextUtils.isEmpty true below, so no session is touched; an empty
      // string would be skipped the same way.
      return null;
    } else {
      b.a(this.d);
      return this.d.toString();
    }
  }

  @Override
  public void onPostExecute(String obj) {
    if (!TextUtils.isEmpty(obj)) {
      com.iab.omid.library.yoc.internal.c sessionManager = com.iab.omid.library.yoc.internal.c.c;
      if (sessionManager != null) {
        for (com.iab.omid.library.yoc.adsession.a session : Collections.unmodifiableCollection(sessionManager.a)) {
          if (this.c_2.contains(session.g_2)) {
            AdSessionStatePublisher existingStatePublisher = session.d;

            // Same time guard as the other sender: a publisher whose c_2 is later than this task's
            // start keeps its state and receives nothing.
            if (this.e >= existingStatePublisher.c_2) {
              existingStatePublisher.b_3 = 2;
              g.a_3.a(existingStatePublisher.c(), "setNativeViewHierarchy", obj);
            }
          }
        }
      }
    }

    // Runs even when the result was null and nothing was sent.
    super.onPostExecute(obj);
  }
}
