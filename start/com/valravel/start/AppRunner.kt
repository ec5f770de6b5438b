package com.valravel.start

import android.app.Application
import android.app.Instrumentation
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.android.internal.RoboMonitoringInstrumentation
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.nio.file.Files
import javax.inject.Named

/**
 * Android as the app's host, on Robolectric: the app installed as Android installs it, and React
 * Native's Arguments maps in their pure-Java form (ShadowArguments).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(
    testClass,
    defaultInjector().bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(InstalledApp::class.java)).build()
) {
    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> = arrayOf(ShadowArguments::class.java)

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedPackage("com.facebook.react.bridge")
            .build()
}

/**
 * Android's install step gives the app a native library folder, which SoLoader.init reads;
 * Robolectric leaves it null, so it is provided here before Application.onCreate.
 */
class InstalledApp(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    plugins: Array<TestEnvironmentLifecyclePlugin>
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    init {
        // Android creates the manifest's content providers before Application.onCreate.
        setInstallContentProviders(true)
    }

    override fun pickInstrumentation(): Instrumentation = object : RoboMonitoringInstrumentation() {
        override fun callApplicationOnCreate(app: Application) {
            app.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toString()
            super.callApplicationOnCreate(app)
        }
    }
}
