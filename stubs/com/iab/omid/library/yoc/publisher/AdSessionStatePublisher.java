/** Stand-in for the Open Measurement SDK's (YOC build, not served) session state publisher: holds the session's WebView,
 *  its state b_3 (starts 0) and the time c_2 of its last state change (starts 0, no change yet). */
package com.iab.omid.library.yoc.publisher;

import android.webkit.WebView;

public class AdSessionStatePublisher {
    public long c_2;
    public int b_3;
    private final WebView webView;

    public AdSessionStatePublisher(WebView webView) {
        this.webView = webView;
    }

    public WebView c() {
        return webView;
    }
}
