/** Stand-in for the Melsalix SDK's configuration (not served by any registry): the app name, and a
 *  cache (SharedPreferences "melsalix_configuration", key = call string) of each call string's banner
 *  size: its first "WxH" part, else 320x50. Melsalix.clearConfigurationCache empties the cache. */
package com.melsalix.adIntegration;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdSize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Configuration {
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");
    static String appName;

    public static String getAppName() {
        return appName;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("melsalix_configuration", Context.MODE_PRIVATE);
    }

    /** Used by the ad formats: the cached size of this call string, resolved and stored on first use. */
    public static AdSize bannerSize(Context context, String callString) {
        SharedPreferences prefs = prefs(context);
        String size = prefs.getString(callString, null);
        if (size == null) {
            Matcher m = SIZE.matcher(callString);
            size = m.find() ? m.group(1) + "x" + m.group(2) : "320x50";
            prefs.edit().putString(callString, size).apply();
        }
        String[] wh = size.split("x");
        return new AdSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
    }
}
