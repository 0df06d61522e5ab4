/*
 * Receives the VoIP broadcast and forwards its extras to SumoVoipHeadlessService, which runs the
 * JavaScript task. Intents without extras, or with any other action, are ignored.
 */
package com.miroro.sumo.rn.sdk.voip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.HeadlessJsTaskService
import com.miroro.sumo.messaging.models.SumoNotificationMessage

class SumoVoipReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val extras = intent.extras ?: return

        if (intent.action == "com.miroro.sumo.action.voip.RECEIVER") {

            SumoNotificationMessage.fromBundle(extras)

            Log.d("SumoVoipReceiver", "Voip event received")

            try {

                val voipIntent = Intent()

                // An explicit class name means only the SDK's headless service gets the extras.
                voipIntent.setClassName(context, SumoVoipHeadlessService::class.java.name)

                voipIntent.putExtras(extras)

                // startService returns null when the service cannot be found. It may throw under
                // background-start limits, and the catch below logs that.
                val componentName = context.startService(voipIntent)

                if (componentName != null) {

                    // The wake lock keeps the device awake until the headless task runs. It is
                    // taken only after the service started.
                    HeadlessJsTaskService.acquireWakeLockNow(context)
                }
            } catch (e: Exception) {

                Log.e("SumoVoipReceiver", "Failed to trigger Headless tasks", e)
            }
        }
    }
}
