/*
 * Tests HttpReporter through a subclass that exposes the protected report call and the appName and
 * os values. A local HttpServer records the method, the X-API-Key header and the body of each
 * request, and answers with the status code named by the path, so "/204" resolves and "/500" is
 * rejected with the code in the message.
 */
package com.melsalix

import android.os.Looper
import com.melsalix.adIntegration.Melsalix
import com.melsalix.adIntegration.RemoteReporting.HttpReporter
import com.melsalix.adIntegration.exceptions.MelsalixException
import com.melsalix.androidpromise.Promise
import com.sun.net.httpserver.HttpServer
import com.valravel.start.AppRunner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket

// An SDK-style reporter built on HttpReporter.
class ExampleReporter(url: String) : HttpReporter(url, "key-1") {
    fun send(body: String): Promise<Void> = report(body)
    fun info() = appName to os
}

@RunWith(AppRunner::class)
class HttpReporterTest {
    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each time so that callbacks
     * posted there can settle the promise; the promise is returned whether or not it has settled.
     */
    fun settle(p: Promise<Void>) = p.also {
        var n = 0
        while (!p.isResolved && !p.isRejected && n++ < 500) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun reportPostsAndSettles() {
        val got = mutableListOf<String>()
        // Port 0 lets the system pick a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            got += "${ex.requestMethod} ${ex.requestHeaders.getFirst("X-API-Key")} ${ex.requestBody.readBytes().decodeToString()}"
            ex.sendResponseHeaders(ex.requestURI.path.drop(1).toInt(), -1); ex.close()
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        try {
            assertTrue(settle(ExampleReporter(url + "204").send("{\"a\":1}")).isResolved)
            assertEquals(listOf("POST key-1 {\"a\":1}"), got)
            val e = settle(ExampleReporter(url + "500").send("{}")).error
            assertTrue(e is MelsalixException && e.message!!.contains("500"))
        } finally { server.stop(0) }
        // The port is free once the socket closes, so nothing listens there and the request fails.
        val port = ServerSocket(0).use { it.localPort }
        assertTrue(settle(ExampleReporter("http://127.0.0.1:$port/r").send("{}")).isRejected)
    }

    @Test
    fun appNameAndOs() {
        Melsalix.setApplicationName("Valravel News")
        assertEquals("Valravel News" to "Android 15(SDK 35)", ExampleReporter("http://127.0.0.1/").info())
    }
}
