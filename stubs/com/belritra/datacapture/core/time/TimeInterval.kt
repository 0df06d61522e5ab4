// Stand-in for the data capture SDK's TimeInterval (closed SDK, not served).
package com.belritra.datacapture.core.time

class TimeInterval private constructor(private val millis: Long) {
    fun asMillis(): Long = millis

    fun asSeconds(): Float = millis / 1000f

    override fun equals(other: Any?) = other is TimeInterval && other.millis == millis

    override fun hashCode() = millis.hashCode()

    companion object {
        @JvmStatic
        fun millis(millis: Long) = TimeInterval(millis)

        @JvmStatic
        fun seconds(seconds: Float) = TimeInterval((seconds * 1000).toLong())
    }
}
