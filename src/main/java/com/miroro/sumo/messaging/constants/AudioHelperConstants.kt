/*
 * Key names for audio position metadata and the action name for audio state coming from a
 * notification.
 */
package com.miroro.sumo.messaging.constants

internal class AudioHelperConstants {
    companion object {
        const val SUMO_AUDIO_METADATA_TOTAL_DURATION = "audioTotalDuration"
        const val SUMO_AUDIO_METADATA_CURRENT_POS = "audioCurrentPosition"

        const val AUDIO_STATE_FROM_NOTIFICATION = "com.miroro.sumo.NOTIFICATION_AUDIO_STATE"
    }
}
