/*
 * Names audio controls by fixed strings. OPEN_APP is the only one outside the broadcast segment of
 * the prefix.
 */
package com.miroro.sumo.messaging.models

enum class BroadcastAudioState(val value: String){
    OPEN_APP("com.miroro.sumo.rich.push.audio.OPEN_APP"),
    PLAY("com.miroro.sumo.rich.push.audio.broadcast.PLAY"),
    PAUSE("com.miroro.sumo.rich.push.audio.broadcast.PAUSE"),
    REPLAY("com.miroro.sumo.rich.push.audio.broadcast.REPLAY"),
    FORWARD("com.miroro.sumo.rich.push.audio.broadcast.FORWARD"),
    CLOSE("com.miroro.sumo.rich.push.audio.broadcast.CLOSE"),
    DELETE("com.miroro.sumo.rich.push.audio.broadcast.DELETE");
    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose string matches
         * exactly, or null when none does.
         */
        fun from(value: String) = BroadcastAudioState.values().firstOrNull { it.value == value }
    }
}
