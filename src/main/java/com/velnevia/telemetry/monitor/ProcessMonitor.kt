package com.velnevia.telemetry.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.WorkManager
import com.velnevia.core.dao.EventRepository
import com.velnevia.telemetry.commons.Utils
import com.velnevia.telemetry.impl.vizpick.VizpickImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts periodic event sending on ON_START and flushes, then possibly stops it, on ON_STOP.
 */
class ProcessMonitor(
    private val workManager: WorkManager?,
    private val vizpick: VizpickImpl,
    private val eventRepository: EventRepository
) : LifecycleObserver {
    /**
     * SupervisorJob keeps one failed launch from cancelling later ON_STOP flushes on this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSendingEvents() {
        Utils.addPeriodicEventSendingWork(workManager)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun sendAndStopSendingEvents() {
        // Runs off the main thread so the lifecycle callback returns without waiting on the
        // database.
        ioScope.launch {
            // Dump all the in-memory events before the work manager that is responsible to send the events
            // is stopped.
            Utils.dumpEvents(ioScope, vizpick, eventRepository)

            // Stops periodic work for event sending, if there are no pending events to send.
            if (eventRepository.getEventsCount(0L) == 0L)
                // Leaves the periodic work scheduled while any stored event remains, so a later
                // run can still send it.
                Utils.removePeriodicEventSendingWork(workManager)
        }
    }
}
