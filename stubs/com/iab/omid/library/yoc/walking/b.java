/** Stand-in for the Open Measurement SDK's (YOC build, not served) tree walker: keeps the last sent view state. */
package com.iab.omid.library.yoc.walking;

import org.json.JSONObject;

public class b {
    private JSONObject previousState;

    public JSONObject a() {
        return previousState;
    }

    public void a(JSONObject state) {
        previousState = state;
    }
}
