/*
 * Exercises the Piano module's registerExperience through ReactNativeSide and reads back the
 * PianoEvent device events it emits, one map per event. The tests check how the aid,
 * execution_token, tags, customParams and customVariables decide which events come out and what
 * they carry. The Composer singleton keeps state between calls: its gaClientId follows the latest
 * call, and its view count keeps rising.
 */
package com.valravel.application

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import io.piano.android.composer.Composer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppRunner::class)
class PianoModuleTest {
    private val rn = ReactNativeSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /**
     * kv alternates keys and values for JavaOnlyMap.of, and false is passed as the method's second
     * argument. Events are counted before the call, and only the new ones are returned, so events
     * from earlier calls on the same rn are left out.
     */
    private fun run(vararg kv: Any?): List<Map<String, Any?>> {
        val n = rn.events("PianoEvent").size
        rn.call("RNMSPianoModule", "registerExperience", JavaOnlyMap.of(*kv), false)
        return rn.events("PianoEvent").drop(n).map { it!!.toHashMap() }
    }

    /**
     * Login events nest their user as a JavaOnlyMap, which is converted here for comparison.
     */
    private fun user(e: Map<String, Any?>) = (e["user"] as JavaOnlyMap).toHashMap()
    private fun tags(vararg t: String) = JavaOnlyArray.of(*t)
    private fun param(type: String, key: String, value: String) = JavaOnlyMap.of("type", type, "key", key, "value", value)

    @Test
    fun nonSiteEventReachesJs() {
        // Tag nonsite gives a single nonSite event whose moduleId joins the aid and the tag with a
        // dash: "AID-nonsite".
        assertEquals(listOf(mapOf("eventType" to "nonSite", "execution_token" to "t1", "moduleId" to "AID-nonsite", "moduleName" to "nonsite")),
            run("aid", "AID", "execution_token", "t1", "tags", tags("nonsite")))
    }

    @Test
    fun loginAndShowEvents() {
        // Tags login and template give two events in this order: a login event carrying the user,
        // then a show event for the template.
        val (login, show) = run("aid", "AID", "execution_token", "t2", "tags", tags("login", "template"), "userToken", "u1")
        // With no custom params, email and names are null and userId is the userToken.
        assertEquals(mapOf("email" to null, "firstName" to null, "lastName" to null, "userId" to "u1"), user(login))
        assertEquals("t2", login["execution_token"])
        assertEquals("show", show["eventType"])
        assertEquals("t2", show["execution_token"])
        assertTrue((show["url"] as String).startsWith("https://buy.piano.io/checkout/template/show?aid=AID"))
        // Without a container selector, the template is shown as a modal with a close button.
        assertEquals(listOf("MODAL", true), listOf(show["displayMode"], show["showCloseButton"]))

        // Params of type user fill the login user. A content param containerSelector turns the
        // show event into an inline display without a close button.
        val custom = JavaOnlyArray.of(param("user", "email", "e@x"), param("user", "firstName", "F"), param("content", "containerSelector", "#c"))
        val (l2, s2) = run("aid", "AID", "execution_token", "t3", "tags", tags("login", "template"),
            "customParams", custom, "userToken", "u2", "gaClientId", "ga")
        assertEquals(mapOf("email" to "e@x", "firstName" to "F", "lastName" to null, "userId" to "u2"), user(l2))
        assertEquals(listOf("#c", "INLINE", false), listOf(s2["containerSelector"], s2["displayMode"], s2["showCloseButton"]))
        // The gaClientId given in the call is handed to the Composer singleton.
        assertEquals("ga", Composer.getInstance().gaClientId)
        // A lastName of "N/A" comes back as null, while firstName is kept.
        val names = JavaOnlyArray.of(param("user", "firstName", "F"), param("user", "lastName", "N/A"))
        val l4 = run("aid", "AID", "execution_token", "t3", "tags", tags("login"), "customParams", names, "userToken", "u3").single()
        assertEquals(mapOf("email" to null, "firstName" to "F", "lastName" to null, "userId" to "u3"), user(l4))

        // Without a userToken, the user id is "anon". Without a gaClientId, the Composer's value
        // is cleared to null rather than kept from the previous call.
        val l3 = run("aid", "AID", "execution_token", "t4", "tags", tags("login")).single()
        assertEquals("anon", user(l3)["userId"])
        assertEquals(null, Composer.getInstance().gaClientId)
    }

    @Test
    fun meterAndErrorEvents() {
        // maxViews arrives as the string "100" and comes back as the double 100.0, with state
        // ACTIVE.
        val meter = run("aid", "AID", "execution_token", "t5", "tags", tags("meter"), "customVariables", JavaOnlyMap.of("maxViews", "100")).single()
        assertEquals(listOf("meter", "t5", "ACTIVE", 100.0), listOf(meter["eventType"], meter["execution_token"], meter["state"], meter["maxViews"]))
        // maxViews "0" produces no event at all, while a non-numeric "x" produces an error event
        // that quotes the value.
        assertEquals(emptyList<Any>(), run("aid", "AID", "execution_token", "t6", "tags", tags("meter"), "customVariables", JavaOnlyMap.of("maxViews", "0")))
        assertEquals(listOf(mapOf("eventType" to "error", "description" to "Invalid maxViews: x", "execution_token" to "t7")),
            run("aid", "AID", "execution_token", "t7", "tags", tags("meter"), "customVariables", JavaOnlyMap.of("maxViews", "x")))
        // With no tags, the error event names the empty tag list.
        assertEquals("No experience for tags []", run("aid", "AID", "execution_token", "t8").single()["description"])
    }

    @Test
    fun noAidOrTokenNoEvent() {
        // A missing aid or a missing execution_token suppresses every event, even for a tag that
        // otherwise emits one.
        assertEquals(emptyList<Any>(), run("execution_token", "t9", "tags", tags("nonsite")))
        assertEquals(emptyList<Any>(), run("aid", "AID", "tags", tags("nonsite")))
    }

    @Test
    fun composerSetUpOnlyOnFirstCall() {
        // The second call's aid OTHER is ignored, and moduleId stays "AID-meter", so the Composer
        // keeps the aid it was first set up with. totalViews rises by one per call, for example
        // from 3.0 to 4.0.
        val first = run("aid", "AID", "execution_token", "t10", "tags", tags("meter")).single()
        val second = run("aid", "OTHER", "execution_token", "t11", "tags", tags("meter")).single()
        assertEquals("AID-meter", second["moduleId"])
        assertEquals(first["totalViews"] as Double + 1, second["totalViews"])
    }
}
