/*
 * Invokes a listener on an IO-dispatcher coroutine at once and then every trackingThreshold
 * seconds, until cleanUp cancels the scope. Each startProcessor call adds another independent
 * loop, and a cancelled scope starts none.
 */
package com.velnevia.core.processor

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PeriodicEventProcessor {
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun startProcessor(trackingThreshold: Long, listener: EventProcessorOutput) {
        ioScope.launch {
            while (isActive) {
                listener.onThresholdReached()
                // Converts seconds to the milliseconds that delay expects, so 30 becomes 30000.
                val threshold = TimeUnit.SECONDS.toMillis(trackingThreshold)
                delay(threshold)
            }
        }
    }

    fun cleanUp() {
        try {
            ioScope.cancel()
        } catch (_: Exception) {
        }
    }
}
