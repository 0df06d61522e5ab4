package com.miroro.sumo.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.miroro.sumo.logging.structured_logging_assistant.Entry

/**
 * Sends the stacked logs to Splunk now, when the SDK asks for it (action
 * com.miroro.sumo.action_SUMO_LOG_IMMEDIATELY), instead of waiting for the periodic send.
 */
class SumoLoggerEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_SUMO_LOG_IMMEDIATELY) {
            Entry.ssLogger?.burn()
        }
    }

    companion object {
        const val ACTION_SUMO_LOG_IMMEDIATELY = "com.miroro.sumo.action_SUMO_LOG_IMMEDIATELY"
    }
}
