/** Stand-in for Sourcepoint cmplibrary's WebView extension (not served by any registry): hands the
 *  consent JSON to the page as window.__spConsent and posts it as a "sp.loadConsent" message. */
package com.sourcepoint.cmplibrary.util.extensions

import android.webkit.WebView
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

fun WebView.preloadConsent(consent: SPConsents) {
    val script = "(function(c){window.__spConsent=c;" +
        "window.postMessage({name:'sp.loadConsent',consent:c},'*');})" +
        "(JSON.parse(${JSONObject.quote(consent.json)}));"
    evaluateJavascript(script, null)
}
