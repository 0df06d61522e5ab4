/*
 * Mirrors the React Native host lifecycle into SumoApplicationState's foreground flag. On resume,
 * it also forwards the activity's current intent to the notification event bus after a one-second
 * delay. The same Intent object is forwarded at most once.
 */
package com.miroro.sumo.rn.sdk

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.LifecycleEventListener
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.sumo2_android_sdk.Sumo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ApplicationLifecycleEventListener(private val sumo: Sumo, private val activity: Activity?): LifecycleEventListener {
    /**
     * Written from a coroutine on a background thread, so it is volatile to make the last value
     * visible to later resumes.
     */
    @Volatile
    private var lastForwardedIntent: Intent? = null

    override fun onHostResume() {
        SumoApplicationState.setInForeground(true)
        GlobalScope.launch {
            // Compared by identity, so the same Intent object is skipped but a new one is
            // forwarded. A null activity or intent does nothing.
            activity?.intent?.takeIf { it !== lastForwardedIntent }?.let {
                // Recorded before the wait, so a resume during the delay that sees the same intent
                // will skip it.
                lastForwardedIntent = it
                // Wait a second before forwarding the activity's intent.
                delay(1000L)
                sumo.sumoNotificationEventBusInstance.emitNotificationToBackgroundFlow(it)
            }
        }
    }

    override fun onHostPause() {
        SumoApplicationState.setInForeground(false)
    }

    override fun onHostDestroy() {
        SumoApplicationState.setInForeground(false)
    }
}
