package com.valravel.start

import com.valravel.application.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The app's start: Android launches MainActivity (MainApplication starts first), then React
 * Native's part registers the packages of the app's ReactNativeHost, and the names of their
 * native modules and view managers are printed.
 */
@RunWith(AppRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reactNative = ReactNativeSide(activity)
        println("Started ${activity.javaClass.name}")
        println("Packages: " + reactNative.packages.joinToString { it.javaClass.simpleName })
        println("Native modules: " + reactNative.moduleNames.joinToString())
        println("View managers: " + reactNative.viewManagers.keys.joinToString())
    }
}
