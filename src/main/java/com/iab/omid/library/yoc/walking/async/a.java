/*
 * Shared base for tasks that carry a set of ad session ids, a JSON payload and a start time;
 * subclasses match these against each session when the task finishes.
 */
package com.iab.omid.library.yoc.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {
  protected final HashSet<String> c_2;
  protected final JSONObject d;
  protected final long e;

  public a(com.iab.omid.library.yoc.walking.b treeWalker, HashSet<String> adSessionIds, JSONObject jsonData, long startTime) {
    super(treeWalker);
    // Copied so that later changes to the caller's set do not change which sessions this task
    // updates.
    this.c_2 = new HashSet<String>(adSessionIds);
    this.d = jsonData;
    this.e = startTime;
  }
}
