/*
 * Robolectric tests of classes in the com.iab.omid.library.yoc package, reached through the
 * aliases in the imports. Each test instance clears the shared Registry.c lists, builds an
 * activity, and records scripts in sent. pub makes a publisher whose WebView appends (view,
 * script) pairs instead of running them, and js builds the pair a test expects. run executes a
 * task, waits up to five seconds for its result, then drains the main looper so that work posted
 * there is done before the test asserts.
 */
package com.iab.omid.library.yoc

import android.app.Activity
import android.app.UiModeManager
import android.content.res.Configuration.UI_MODE_TYPE_NORMAL
import android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
import android.os.AsyncTask
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.iab.omid.library.yoc.adsession.OutputDeviceStatus
import com.iab.omid.library.yoc.adsession.OutputDeviceStatus.*
import com.iab.omid.library.yoc.processor.a as ViewProcessor
import com.iab.omid.library.yoc.processor.c as RootProcessor
import com.iab.omid.library.yoc.processor.d as Child
import com.iab.omid.library.yoc.publisher.AdSessionStatePublisher as Pub
import com.iab.omid.library.yoc.adsession.a as Session
import com.iab.omid.library.yoc.internal.c as Registry
import com.iab.omid.library.yoc.walking.b as Walker
import com.iab.omid.library.yoc.walking.async.e as E
import com.iab.omid.library.yoc.walking.async.f as F
import com.valravel.start.AppRunner
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(AppRunner::class)
class OmidTest {
    /**
     * JUnit makes a new instance for each test, so clearing a and b here keeps sessions from
     * earlier tests out of the registry.
     */
    val reg = Registry.c.apply { a.clear(); b.clear() }
    fun act() = Robolectric.buildActivity(Activity::class.java).setup().get()
    val act = act()
    val sent = mutableListOf<Pair<WebView, String>>()
    /**
     * t goes into c_2 and defaults to 0. In eSendsOncePerPublisherWhenNotOlder, a publisher with
     * c_2 = 100 gets nothing from a task built with 99 but is sent to by one built with 100.
     */
    fun pub(t: Long = 0) = Pub(object : WebView(act) {
        override fun evaluateJavascript(s: String, cb: ValueCallback<String>?) { sent += this to s }
    }).apply { c_2 = t }
    /**
     * JSONObject.quote turns the JSON text into a quoted JS string, so the expected script must
     * match the sent one character for character.
     */
    fun js(p: Pub, o: JSONObject) =
        p.c() to "if (window.omidBridge) { omidBridge.setNativeViewHierarchy(${JSONObject.quote(o.toString())}) }"
    // As the walk runs a task: background work, then onPostExecute on the main thread.
    fun run(t: AsyncTask<Any, Void, String>) { t.execute(); t.get(5, SECONDS); shadowOf(getMainLooper()).idle() }

    @Test
    fun rootsOncePerWindowVisibleOnlyByZ() {
        val acts = List(4) { act() }
        val views = acts.map { a -> View(a).also { a.setContentView(it) } }
        // A second content view in the first extra window, so that window holds two registered
        // views yet its decor view must appear only once.
        val twin = View(acts[0]).also { acts[0].addContentView(it, ViewGroup.LayoutParams(10, 10)) }
        shadowOf(getMainLooper()).idle()
        // The z values are 5, 1, 3 and 1; the expected order 1, 3, 2, 0 is ascending z, with the
        // tie between windows 1 and 3 kept in registration order.
        acts.zip(listOf(5f, 1f, 3f, 1f)).forEach { (a, z) -> a.window.decorView.z = z }
        // View(act) is never attached to a window, and act's own decor view is absent from the
        // expected list.
        for (v in listOf(views[0], View(act), views[1], twin, views[2], views[3])) reg.b(Session(v, pub(), "s"))
        val child = Child()
        val json = JSONObject()
        val got = mutableListOf<View>()
        // The callback checks that each visit gets the same Child, the same JSON object and a true
        // flag, and it records the visited view.
        RootProcessor(child).a(act.window.decorView, json, ViewProcessor.a_2 { v, p, s, o ->
            assertTrue(p === child && s === json && o)
            got += v
        }, false, true)
        assertEquals(listOf(1, 3, 2, 0).map { acts[it].window.decorView }, got)
    }

    @Test
    fun stateHasBoundsAndNoOutputDeviceOnlyOnCtvWithout() {
        val ui = shadowOf(act.getSystemService(UiModeManager::class.java))
        fun state(tv: Boolean, s: OutputDeviceStatus): JSONObject {
            // init runs again after each mode change, before the state is built.
            ui.setCurrentModeType(if (tv) UI_MODE_TYPE_TELEVISION else UI_MODE_TYPE_NORMAL)
            com.iab.omid.library.yoc.utils.a.init(act)
            com.iab.omid.library.yoc.utils.e.a = s
            return RootProcessor(Child()).a(act.window.decorView)
        }
        // The key is present in all four cases, since getBoolean throws when it is missing; it is
        // true only for a TV mode with NO_OUTPUT_DEVICE.
        assertEquals("""{"x":0,"y":0,"width":0,"height":0,"noOutputDevice":true}""", state(true, NO_OUTPUT_DEVICE).toString())
        assertFalse(state(true, HAS_OUTPUT_DEVICE).getBoolean("noOutputDevice"))
        assertFalse(state(true, UNKNOWN).getBoolean("noOutputDevice"))
        assertFalse(state(false, NO_OUTPUT_DEVICE).getBoolean("noOutputDevice"))
        // Puts the shared static back to UNKNOWN so that later tests do not see the
        // NO_OUTPUT_DEVICE left by the last case.
        com.iab.omid.library.yoc.utils.e.a = UNKNOWN
    }

    @Test
    fun eSendsOncePerPublisherWhenNotOlder() {
        val v = View(act)
        val (p1, p2, p3) = listOf(pub(), pub(100), pub())
        // p1 holds two sessions, and p3's session "3" is not in either id set.
        listOf(Session(v, p1, "1"), Session(v, p1, "1b"), Session(v, p2, "2"), Session(v, p3, "3")).forEach(reg::a)
        val json = JSONObject().put("k", 1)
        // With 99, p1 gets one script despite its two sessions, p2 (c_2 = 100) is skipped, and
        // p1's b_3 ends at 3.
        run(E(Walker(), hashSetOf("1", "1b", "2"), json, 99))
        assertEquals(listOf(js(p1, json)), sent)
        assertEquals(3, p1.b_3)
        // With 100, p1 is sent to again and p2 now receives the script as well.
        run(E(Walker(), hashSetOf("1", "2"), json, 100))
        assertEquals(listOf(js(p1, json), js(p2, json)), sent)
    }

    @Test
    fun fSendsOnlyChangedState() {
        val v = View(act)
        val (p1, p3) = listOf(pub().apply { b_3 = 3 }, pub())
        listOf(Session(v, p1, "1"), Session(v, p3, "3")).forEach(reg::a)
        val w = Walker()
        val j1 = JSONObject().put("k", 1)
        val j2 = JSONObject().put("k", 2)
        run(F(w, hashSetOf("1"), j1, 0))
        assertEquals(listOf(js(p1, j1)), sent)
        // An equal but new JSONObject sends nothing, and the walker keeps the first instance; j2
        // differs, so it is sent and stored.
        run(F(w, hashSetOf("1"), JSONObject().put("k", 1), 0))
        assertSame(j1, w.a())
        run(F(w, hashSetOf("1"), j2, 0))
        assertEquals(listOf(js(p1, j1), js(p1, j2)), sent)
        assertSame(j2, w.a())
    }
}
