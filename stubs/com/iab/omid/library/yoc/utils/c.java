/** Stand-in for the Open Measurement SDK's (YOC build, not served) JSON helpers: a frame object, and content equality. */
package com.iab.omid.library.yoc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class c {
    private c() {
    }

    /** {x, y, width, height}. */
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            d.a("Error with creating frame JSON", e);
        }
        return json;
    }

    /** Whether both are null or have the same keys with equal values (nested objects and arrays by content). */
    public static boolean b(JSONObject first, JSONObject second) {
        return same(first, second);
    }

    private static boolean same(Object x, Object y) {
        if (x == null || y == null) return x == y;
        if (x instanceof JSONObject && y instanceof JSONObject) {
            JSONObject p = (JSONObject) x, q = (JSONObject) y;
            if (p.length() != q.length()) return false;
            for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!q.has(key) || !same(p.opt(key), q.opt(key))) return false;
            }
            return true;
        }
        if (x instanceof JSONArray && y instanceof JSONArray) {
            JSONArray p = (JSONArray) x, q = (JSONArray) y;
            if (p.length() != q.length()) return false;
            for (int i = 0; i < p.length(); i++) {
                if (!same(p.opt(i), q.opt(i))) return false;
            }
            return true;
        }
        return x.equals(y);
    }
}
