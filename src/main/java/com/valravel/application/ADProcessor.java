/*
 * React Native module that reports the device's limit ad tracking setting to JavaScript. Each
 * limitAdTracking call starts a new AsyncTask, because the Play Services advertising ID lookup
 * blocks and must not run on the main thread. The result reaches JavaScript through the callback.
 */
package com.valravel.application;

import android.os.AsyncTask;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class ADProcessor extends ReactContextBaseJavaModule {

    ReactApplicationContext reactContext;

    public ADProcessor(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }


    @ReactMethod
    public void limitAdTracking(Callback callback) {
        class GetInfoClass extends AsyncTask {
            @Override
            protected Boolean doInBackground(Object[] params) {
                Boolean isLimitAdTrackingEnabled = false;
                try {
                    isLimitAdTrackingEnabled = AdvertisingIdClient.getAdvertisingIdInfo(reactContext).isLimitAdTrackingEnabled();
                } catch (Exception e) {
                    // reported as not limited when the advertising info is unavailable
                }
                // The callback is invoked from the background thread, once per call, with false
                // after any exception; a React Native callback may be invoked only once.
                callback.invoke(isLimitAdTrackingEnabled);
                return isLimitAdTrackingEnabled;
            }
        }
        new GetInfoClass().execute();
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return "ADProcessor";
    }
}
