/*
 * Callback that PeriodicEventProcessor invokes each time its interval elapses.
 */
package com.velnevia.core.processor

interface EventProcessorOutput {
    fun onThresholdReached()
}
