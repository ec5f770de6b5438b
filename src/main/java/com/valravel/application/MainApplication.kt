/*
 * Builds the React Native host and tracks the app's activities. The host appends custom packages
 * to the autolinked list, enables Hermes, disables the new architecture and developer support, and
 * loads the "index" module. onCreate initialises SoLoader, publishes the application as instance
 * and registers it for activity lifecycle callbacks. Those callbacks keep a list of activities
 * that are created but not yet destroyed. A single Piano client is created on first request and
 * shared afterwards.
 */
package com.valravel.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.react.PackageList
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.reactnativenavigation.NavigationApplication
import com.reactnativenavigation.react.NavigationReactNativeHost
import io.piano.android.api.PianoClient
import io.piano.android.composer.Composer

class MainApplication: NavigationApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * The host is built lazily, on the first getReactNativeHost call.
     */
    private val mReactNativeHost: NavigationReactNativeHost by lazy {
        object : NavigationReactNativeHost(this@MainApplication) {
            override fun getPackages(): List<ReactPackage> {
                // The custom packages are appended after the autolinked ones.
                val packages = PackageList(this).packages
                packages.add(ImagesProcessorPackage())
                packages.add(OutbrainPackage())
                packages.add(ADProcessorPackage())
                packages.add(RNMSPianoPackage())
                packages.add(RNMSPianoWebViewPackage())
                packages.add(FixedZoomWebViewPackage())
                packages.add(ReviewProcessorPackage())
                packages.add(ChartbeatProcessorPackage())
                return packages
            }

            private var newArchEnabled = false
            private val hermesEnabled = true

            override fun isNewArchEnabled(): Boolean {
                return newArchEnabled
            }

            override fun isHermesEnabled(): Boolean? {
                return hermesEnabled
            }

            override fun getJSMainModuleName(): String {
                return "index"
            }

            override fun getUseDeveloperSupport(): Boolean {
                return false
            }
        }
    }


    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }
    override fun onCreate() {
        super.onCreate()
        SoLoader.init(this,false)
        // Because instance is lateinit, reading it before this line throws
        // UninitializedPropertyAccessException.
        instance = this
        registerActivityLifecycleCallbacks(this)
    }

  /**
   * The first call creates the client and initialises Composer, using the endpoint for both of its
   * arguments. Later calls return the cached client and ignore their arguments, so a second call
   * with a different endpoint still gets the first client.
   */
  fun dequeuePianoClient(aid: String, endpoint: String): PianoClient {
      if (Companion.pianoClient == null) {
        val pianoClient = PianoClient(endpoint)
        Companion.pianoClient = pianoClient
        val authEndpoint = Composer.Endpoint(endpoint, endpoint)
        Composer.init(this, aid, authEndpoint)
      }

      return Companion.pianoClient!!
    }

    companion object {
      /**
       * Held in the companion, so one client is shared for the whole process.
       */
      private var pianoClient: PianoClient? = null

      lateinit var instance: MainApplication
    }

  /**
   * Holds activities in creation order, from onActivityCreated until onActivityDestroyed.
   */
  private val activitiesCache = ArrayList<Activity>()
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    activitiesCache.add(activity)
  }

  override fun onActivityDestroyed(activity: Activity) {
    activitiesCache.remove(activity)
  }

  /**
   * The remaining callbacks are required by the interface and do nothing.
   */
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityResumed(activity: Activity) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
}
