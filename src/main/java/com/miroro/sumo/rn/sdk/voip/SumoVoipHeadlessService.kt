/*
 * Runs a React Native headless JavaScript task for VoIP events handed over by the receiver.
 * getTaskConfig converts the intent's extras Bundle into a WritableMap and passes it to the JS
 * task registered as SumoVoipHeadlessTask.
 */
package com.miroro.sumo.rn.sdk.voip

import android.content.Intent
import android.util.Log
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.jstasks.HeadlessJsTaskConfig

class SumoVoipHeadlessService : HeadlessJsTaskService() {

    companion object {
        private const val TASK_KEY = "SumoVoipHeadlessTask"
        /**
         * Timeout for the JS task in milliseconds: 60 seconds.
         */
        private const val TIMEOUT_DEFAULT = 60_000L
    }

    override fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? {

        // Returning null means no JS task is started for this intent.
        if (intent == null) return null

        val extras = intent.extras ?: return null

        return try {
            val data: WritableMap = Arguments.fromBundle(extras)
            // The last argument lets the task run even while the app is in the foreground.
            HeadlessJsTaskConfig(TASK_KEY, data, TIMEOUT_DEFAULT, true)
        } catch (e: Exception) {
            Log.e("SumoVoipHeadlessService", "Failed to trigger Headless tasks", e)
            null
        }
    }
}
