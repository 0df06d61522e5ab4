/*
 * Starts the React Native app process and supplies its native packages. The host is a
 * DefaultReactNativeHost wrapped for expo, with the new architecture and Hermes on; reactHost is
 * derived from it. onCreate initializes SoLoader, loads the new-architecture entry point and
 * passes lifecycle events to expo. It also attaches a process lifecycle observer and registers how
 * ClockCheckWorker is built.
 */
package com.miroro.squiggly

import android.content.Context
import android.content.res.Configuration
import androidx.work.WorkerParameters
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import androidx.lifecycle.ProcessLifecycleOwner
import com.miroro.deviceconfig.NativeDeviceConfigPackage
import com.miroro.squiggly.schedule.data.ScheduleDataProvider
import com.miroro.ssae.sms.sumo.sdk.reactnative.RNSumoSdkPackage
import com.miroro.calling.WmWebexSdkPackage
import com.miroro.ptt.react.PttPackage
import com.velnevia.WmVizpickShellPackage
import com.miroro.ssui.logger.LoggerPackage
import com.wm.wmbarcode.react.WmBarcodePackage
import com.miroro.sso.react.SSOPingFedPackage
import com.miroro.sso.react.di.DaggerReactAppComponent
import com.miroro.sso.service.clock.ClockCheckWorker
import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory
import com.miroro.sumo.rn.sdk.ReactNativeSumoSdkPackage
import com.miroro.sumo.sumo2_android_sdk.SumoAppObserver
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper
import com.zalnolor.ZalnoLorPackage

/**
 * The app's React Native application: its host lists the app's packages; Hilt_MainApplication
 * holds the app's Hilt graph.
 */
class MainApplication : Hilt_MainApplication(), ReactApplication {

  /**
   * Built once with the application object; the expo wrapper around the inner host is what
   * createReactHost receives.
   */
  override val reactNativeHost: ReactNativeHost =
      ReactNativeHostWrapper(
          this,
          object : DefaultReactNativeHost(this) {
            // Every native module JS can call comes from a package in this list, so removing a
            // package removes its modules. ExpoModulesPackage is given RfidScannerModule's class
            // explicitly.
            override fun getPackages(): List<ReactPackage> =
                listOf(
                    MainReactPackage(),
                    NativeDeviceConfigPackage(),
                    ZalnoLorPackage(),
                    // small modules
                    com.zendavo.ZendaVoPackage(),
                    com.prinonix.emm.EmmPackage(),
                    com.milera.MileRaPackage(),
                    com.dalvario.liveaccesssdk.LiveAccessSdkPackage(),
                    WmVizpickShellPackage(),
                    RNSumoSdkPackage(),
                    // rfid
                    com.miroro.stores.voiceinteraction.WmVoiceTextPackage(),
                    expo.modules.ExpoModulesPackage(listOf(com.miroro.stores.rfidscanner.RfidScannerModule::class.java)),
                    WmBarcodePackage(),
                    SSOPingFedPackage(),
                    ReactNativeSumoSdkPackage(),
                    // calling, ptt
                    WmWebexSdkPackage(),
                    LoggerPackage(),
                    PttPackage(),
                )

            // The JS entry module name the host loads the bundle from.
            override fun getJSMainModuleName(): String = ".expo/.virtual-metro-entry"

            // Returns a constant false, so developer support is off in every build type.
            override fun getUseDeveloperSupport(): Boolean = false

            // Both flags are constants, so the new architecture and the Hermes engine are always
            // on.
            override val isNewArchEnabled: Boolean = true
            override val isHermesEnabled: Boolean = true
          })

  /**
   * Created on first access and then reused for the rest of the process's life.
   */
  val scheduleDataProvider: ScheduleDataProvider by lazy { ScheduleDataProvider(this) }

  override val reactHost: ReactHost
    get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // SoLoader must be ready before the new-architecture entry point loads native libraries.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    DefaultNewArchitectureEntryPoint.load()
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
    // Follows foreground and background changes of the whole process, not of any one activity.
    ProcessLifecycleOwner.get().lifecycle.addObserver(SumoAppObserver(this))
    // the periodic clock check may run in a process where JS never built the SSO module: its graph is built then
    coreComponent().getCoreWorkerFactory().addWorkerFactory(ClockCheckWorker::class.java, object : ChildWorkerFactory {
      // Builds a fresh DaggerReactAppComponent from coreComponent each time a worker is created,
      // then asks its factory for the worker.
      override fun create(appContext: Context, params: WorkerParameters) = DaggerReactAppComponent.builder()
          .coreComponent(coreComponent()).build().clockCheckWorkerFactory().create(appContext, params)
    })
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Passes configuration changes on to expo modules after the application has handled them.
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
