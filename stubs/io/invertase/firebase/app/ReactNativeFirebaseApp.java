/** Stand-in for @react-native-firebase/app's context holder (not served by any registry). */
package io.invertase.firebase.app;

import android.content.Context;

public final class ReactNativeFirebaseApp {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
