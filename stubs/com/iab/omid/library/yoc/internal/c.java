/** Stand-in for the Open Measurement SDK's (YOC build, not served) session registry: a holds all sessions, b the active ones. */
package com.iab.omid.library.yoc.internal;

import com.iab.omid.library.yoc.adsession.a;

import java.util.ArrayList;

public class c {
    public static final c c = new c();
    public final ArrayList<a> a = new ArrayList<>();
    public final ArrayList<a> b = new ArrayList<>();

    /** Registers a session. */
    public void a(a session) {
        if (!a.contains(session)) a.add(session);
    }

    /** Registers a session and marks it active. */
    public void b(a session) {
        a(session);
        if (!b.contains(session)) b.add(session);
    }
}
