/** Stand-in for the Open Measurement SDK's (YOC build, not served) device detection: init(Context) sets CTV for a
 *  television UI mode, else MOBILE; OTHER until init runs. */
package com.iab.omid.library.yoc.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.iab.omid.library.yoc.adsession.DeviceCategory;

public final class a {
    private static DeviceCategory category = DeviceCategory.OTHER;

    private a() {
    }

    public static void init(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        boolean tv = uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        category = tv ? DeviceCategory.CTV : DeviceCategory.MOBILE;
    }

    public static DeviceCategory a() {
        return category;
    }
}
