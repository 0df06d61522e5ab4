/*
 * Base activity that forwards launch and new intents carrying extras to the notification event bus
 * and keeps the shared foreground flag in step with its lifecycle. Both lateinit fields must be
 * assigned before onCreate runs, because onCreate reads them. Intents are tracked by identity, so
 * one launch intent is not emitted again when onStart follows onCreate.
 */
package com.miroro.sumo.sumo2_android_sdk

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.monitor.SumoActivityLifecycleObserver

import kotlinx.coroutines.runBlocking

open class SumoAppCompatActivity: AppCompatActivity() {

    lateinit var sumoActivityLifecycleObserver: SumoActivityLifecycleObserver
    lateinit var sumoNotificationEventBus: SumoNotificationEventBus

    private var emittedLaunchIntent: Intent? = null

    companion object {
        /**
         * Shared by every instance of this class and its subclasses, so one activity stopping
         * while another is started keeps the app marked foreground; for example, two started and
         * one stopped leaves 1.
         */
        private var startedActivityCount = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(sumoActivityLifecycleObserver)
        // onCreate forwards the launch intent; onStart forwards it only if it has not been emitted yet.
        emittedLaunchIntent = intent
        emitToBackgroundFlow(intent)
    }

    public override fun onStart() {
        super.onStart()
        startedActivityCount++
        if (intent !== emittedLaunchIntent) {
            emittedLaunchIntent = intent
            emitToBackgroundFlow(intent)
        }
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
        // Stop marks the app as background only when no other such activity is started; pause and
        // destroy mark it as background directly.
        if (startedActivityCount > 0) startedActivityCount--
        if (startedActivityCount == 0) SumoApplicationState.setInForeground(false)
    }

    override fun onPause() {
        super.onPause()
        SumoApplicationState.setInForeground(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        SumoApplicationState.setInForeground(false)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        emitToBackgroundFlow(intent)
    }

    fun emitToBackgroundFlow(intent: Intent){
        // Blocks the calling thread until the suspending emit returns; intents without extras are
        // skipped.
        runBlocking {
            intent.extras?.let {
                sumoNotificationEventBus.emitNotificationToBackgroundFlow(intent)
            }
        }
    }
}
