/*
 * Holds module-internal action and target strings for a VoIP receiver broadcast, as compile-time
 * constants.
 */
package com.miroro.sumo.common.constants

class PushBroadcastEvent {
    companion object {
        internal const val VOIP_RECEIVER_EVENT_ACTION = "com.miroro.sumo.action.voip.RECEIVER"
        internal const val VOIP_RECEIVER_EVENT_INTENT = "com.miroro.sumo.rn.sdk.voip.SumoVoipReceiver"
    }
}
