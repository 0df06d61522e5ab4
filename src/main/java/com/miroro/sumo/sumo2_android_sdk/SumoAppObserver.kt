/*
 * Lifecycle observer that keeps the shared foreground flag in step with the observed lifecycle and
 * starts logging setup on create. Start and resume mark the app as foreground; pause, stop and
 * destroy mark it as background. Its dependencies come from a Hilt entry point that is fetched
 * from the application context when the object is built, so Hilt must be set up before
 * construction.
 */
package com.miroro.sumo.sumo2_android_sdk

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.messaging.monitor.SumoApplicationState

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class SumoAppObserver(val context: Context) : LifecycleObserver {

    // For hilt entry point
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SumoEntryPoint {
        fun sumoSdkConfigUseCase(): ConfigUseCase
        fun messageReceivedLogger(): MessageReceivedLogger
    }

    var applicationObserverHiltEntryPoint: SumoEntryPoint =
        EntryPointAccessors.fromApplication(context, SumoEntryPoint::class.java)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() {
        startMessageReceivedLogger()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        SumoApplicationState.setInForeground(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResumed() {
        SumoApplicationState.setInForeground(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPaused() {
        SumoApplicationState.setInForeground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStopped() {
        SumoApplicationState.setInForeground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroyed() {
        SumoApplicationState.setInForeground(false)
    }

    private fun startMessageReceivedLogger() {
        // Initialise SLA Logger
        initSLA()
        // Only obtains the logger from Hilt; the returned instance is not kept here.
        applicationObserverHiltEntryPoint.messageReceivedLogger()
    }

    private fun initSLA() {
        // Runs before the logger is obtained, so the Splunk logger is initialised first.
        val splunkLogInitUseCase = SplunkLogInitUseCase(null, context)
        splunkLogInitUseCase.initSplunkLogger()
    }
}
