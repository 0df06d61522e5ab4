/*
 * Tracks the gap between two smoothed latency readings and reports it, smoothed again, whenever
 * its whole-number value changes.
 */
package com.belritra.datacapture.core.internal.module.utils

internal class AdaptiveDelayFilter {

    private val onDelayUpdated: (Long) -> Unit = NoOpLongListener

    private val fastFilter = SmoothedLatencyTracker(0.95)
    private val slowFilter = SmoothedLatencyTracker(0.95)

    private val smoothedDelay = SmoothedValue(0.95)

    private var currentDelay = 0L

    internal fun update() {
        synchronized(this) {
            if (fastFilter.initialized && slowFilter.initialized) {
                // Each smoothed duration is truncated to a Long before subtracting, and the
                // difference is negative when the fast reading is smaller.
                val delay = fastFilter.smoothedDuration.toLong() - slowFilter.smoothedDuration.toLong()
                // Exponential moving average of the difference; the first sample is taken as is.
                if (!smoothedDelay.initialized) {
                    smoothedDelay.value = delay.toDouble()
                    smoothedDelay.initialized = true
                } else {
                    val previous = smoothedDelay.value
                    val factor = smoothedDelay.alpha
                    // With alpha 0.95 the old value dominates: previous 100 and a new difference
                    // of 200 give 0.05 * 200 + 0.95 * 100 = 105.
                    smoothedDelay.value = (1.0 - factor) * delay + previous * factor
                }
                val newDelay = smoothedDelay.value.toLong()
                if (currentDelay != newDelay) {
                    currentDelay = newDelay
                    onDelayUpdated(newDelay)
                }
            }
        }
    }
}
