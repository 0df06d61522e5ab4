package com.miroro.sumo.sumo2_android_sdk

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.monitor.SumoActivityLifecycleObserver

import kotlinx.coroutines.runBlocking

/**
 * Subclasses must assign both lateinit fields before calling super.onCreate, or onCreate throws
 * UninitializedPropertyAccessException.
 */
open class SumoAppCompatActivity: AppCompatActivity() {

    lateinit var sumoActivityLifecycleObserver: SumoActivityLifecycleObserver
    lateinit var sumoNotificationEventBus: SumoNotificationEventBus

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(sumoActivityLifecycleObserver)
        // Both onCreate and onStart forward the launch intent, so the same intent can be emitted
        // twice on first launch.
        emitToBackgroundFlow(intent)
    }

    public override fun onStart() {
        super.onStart()
        emitToBackgroundFlow(intent)
        SumoApplicationState.setInForeground(true)
    }

    override fun onRestart() {
        super.onRestart()
        SumoApplicationState.setInForeground(true)
    }

    override fun onResume() {
        super.onResume()
        SumoApplicationState.setInForeground(true)
    }

    override fun onStop() {
        super.onStop()
        // Stop, pause and destroy all mark the app as background, so a stop after a pause repeats
        // an unchanged state.
        SumoApplicationState.setInForeground(false)
    }

    override fun onPause() {
        super.onPause()
        SumoApplicationState.setInForeground(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        SumoApplicationState.setInForeground(false)
    }

    /**
     * A relaunch into an existing instance arrives here instead of onCreate, so its extras would
     * otherwise be missed.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        emitToBackgroundFlow(intent)
    }

    /**
     * Only intents carrying extras are forwarded to the event bus; runBlocking holds the main
     * thread until the emit finishes.
     */
    fun emitToBackgroundFlow(intent: Intent){
        runBlocking {
            intent.extras?.let {
                sumoNotificationEventBus.emitNotificationToBackgroundFlow(intent)
            }
        }
    }
}
