/*
 * Ties each audio player state to one fixed string so it can be turned back into a constant.
 */
package com.miroro.sumo.messaging.models

enum class AudioPlayerState(val value: String) {
    PLAYABLE("com.miroro.sumo.rich.push.audio.PLAYABLE"),
    PLAYING("com.miroro.sumo.rich.push.audio.PLAYING"),
    BUFFERING("com.miroro.sumo.rich.push.audio.BUFFERING"),
    REPLAY_FORWARD_BUFFERING("com.miroro.sumo.rich.push.audio.REPLAY_FORWARD_BUFFERING"),
    COMPLETE("com.miroro.sumo.rich.push.audio.COMPLETE"),
    ERROR("com.miroro.sumo.rich.push.audio.ERROR");
    companion object {
        /**
         * Matches exactly and case-sensitively on value. Any string not listed gives null rather
         * than an exception.
         */
        fun from(value: String) = AudioPlayerState.values().firstOrNull { it.value == value }
    }
}
