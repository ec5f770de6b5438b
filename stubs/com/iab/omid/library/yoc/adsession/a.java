/** Stand-in for the Open Measurement SDK's (YOC build, not served) ad session: its view (weakly held), state publisher and id. */
package com.iab.omid.library.yoc.adsession;

import android.view.View;

import com.iab.omid.library.yoc.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;

public class a {
    public final WeakReference<View> c_2;
    public final AdSessionStatePublisher d;
    public final String g_2;

    public a(View view, AdSessionStatePublisher publisher, String id) {
        this.c_2 = new WeakReference<>(view);
        this.d = publisher;
        this.g_2 = id;
    }
}
