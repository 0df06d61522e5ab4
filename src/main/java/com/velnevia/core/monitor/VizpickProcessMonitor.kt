/*
 * On lifecycle stop, blocks the calling thread until the frame processor flushes its pending
 * events, passing any exception to the processor's error logging instead of letting it propagate.
 */
package com.velnevia.core.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velnevia.core.processor.VizpickFrameProcessor
import kotlinx.coroutines.runBlocking

class VizpickProcessMonitor(
    private val vizpickFrameProcessor: VizpickFrameProcessor,
) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Throws(InterruptedException::class)
    fun dumpFrames() = runBlocking {
        // Catching here keeps a failed flush from escaping the stop callback.
        try {
            vizpickFrameProcessor.sendPendingEvents()
        } catch (e: Exception) {
            vizpickFrameProcessor.sendErrorLogs(e)
        }

    }
}
