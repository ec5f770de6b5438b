/** Stand-in for the Open Measurement SDK's (YOC build, not served) bridge caller: runs omidBridge.<method>(args) in the
 *  web view, each argument JSON-quoted as a string; a null web view is skipped. */
package com.iab.omid.library.yoc.internal;

import android.webkit.WebView;

import org.json.JSONObject;

public class g {
    public static final g a_3 = new g();

    public void a(WebView webView, String method, Object... args) {
        if (webView == null) return;
        StringBuilder script = new StringBuilder("if (window.omidBridge) { omidBridge.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) script.append(',');
            script.append(JSONObject.quote(String.valueOf(args[i])));
        }
        webView.evaluateJavascript(script.append(") }").toString(), null);
    }
}
