/*
 * Holds the audio and video codec lists nested in a push payload.
 */
package com.miroro.calling.models

data class SdpMediaCodecs(
    val audio: List<String>?,
    val video: List<Any>?
)
