package com.valravel.start

import android.app.Activity
import android.view.View
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.soloader.SoLoader
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Stand-in for React Native's JavaScript side (Hermes and the JNI bridge cannot run here) and for
 * the part of its instance manager that reads the app's packages. It takes the packages from the
 * app's ReactNativeHost, creates their native modules and then their view managers, calls them as
 * JavaScript would, and records what reaches JavaScript: device events, view events, and the
 * calls on callbacks and promises made by [record].
 */
class ReactNativeSide(val activity: Activity) {
    /** Device events (RCTDeviceEventEmitter.emit): name and payload, in order. */
    val deviceEvents = mutableListOf<Pair<String, ReadableMap?>>()

    /** View events (RCTEventEmitter.receiveEvent): view tag, name and payload, in order. */
    val viewEvents = mutableListOf<Triple<Int, String, ReadableMap?>>()

    val context = ReactApplicationContext(activity.applicationContext)
    val packages: List<ReactPackage>
    val moduleNames = mutableListOf<String>()
    val modules = LinkedHashMap<String, NativeModule>()
    val viewManagers = LinkedHashMap<String, ViewManager<*, *>>()
    private var nextTag = 1

    init {
        SoLoader.setInTestMode()
        val immediate = record(MessageQueueThread::class.java) { method, args ->
            when (method.name) {
                "runOnQueue" -> (args[0] as Runnable).run().let { true }
                "isOnThread" -> true
                else -> null
            }
        }
        val queues = record(ReactQueueConfiguration::class.java) { method, _ ->
            if (method.name == "destroy") null else immediate
        }
        context.initializeWithInstance(record(CatalystInstance::class.java) { method, args ->
            when (method.name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> jsModule(args[0] as Class<*>)
                "isDestroyed", "hasRunJSBundle" -> false
                else -> null
            }
        })
        context.onHostResume(activity)
        val host = (activity.application as ReactApplication).reactNativeHost
        val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
        getPackages.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        packages = getPackages.invoke(host) as List<ReactPackage>
        for (reactPackage in packages) {
            if (reactPackage is TurboReactPackage) {
                // React Native's own modules are only listed: nothing here calls them.
                reactPackage.reactModuleInfoProvider.reactModuleInfos.values.forEach { moduleNames += it.name() }
            } else {
                reactPackage.createNativeModules(context).forEach { moduleNames += it.name; modules[it.name] = it }
            }
        }
        for (reactPackage in packages) {
            reactPackage.createViewManagers(context).forEach { viewManagers[it.name] = it }
        }
    }

    /** Calls a module's @ReactMethod by name, as the bridge does (private ones included). */
    fun call(moduleName: String, methodName: String, vararg args: Any?): Any? {
        val module = modules.getValue(moduleName)
        val method = module.javaClass.declaredMethods.single {
            it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java)
        }
        method.isAccessible = true
        return method.invoke(module, *args)
    }

    /** Creates a view of the named manager, then applies one batch of props. */
    fun createView(managerName: String, props: Map<String, Any?> = emptyMap()): View {
        val manager = viewManagers.getValue(managerName)
        val view = manager.createView(nextTag++, ThemedReactContext(context, activity), null, null, null)
        if (props.isNotEmpty()) updateView(managerName, view, props)
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun updateView(managerName: String, view: View, props: Map<String, Any?>) {
        val manager = viewManagers.getValue(managerName) as ViewManager<View, *>
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props.flatMap { listOf(it.key, it.value) }.toTypedArray())))
    }

    @Suppress("UNCHECKED_CAST")
    fun dropView(managerName: String, view: View) =
        (viewManagers.getValue(managerName) as ViewManager<View, *>).onDropViewInstance(view)

    fun events(name: String): List<ReadableMap?> = deviceEvents.filter { it.first == name }.map { it.second }

    private fun jsModule(type: Class<*>): Any = record(type) { method, args ->
        when (method.name) {
            "emit" -> deviceEvents += args[0] as String to args[1] as ReadableMap?
            "receiveEvent" -> viewEvents += Triple(args[0] as Int, args[1] as String, args[2] as ReadableMap?)
        }
        null
    }

    companion object {
        /** An object of the interface whose calls go to [answer] (its argument list never null). */
        fun <T> record(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> type.simpleName
                    else -> answer(method, args ?: arrayOf())
                }
            })

        /** An object of the interface that records each call: method name and arguments. */
        fun <T> recorder(type: Class<T>, calls: MutableList<Pair<String, List<Any?>>>): T =
            record(type) { method, args -> calls += method.name to args.toList(); null }
    }
}
