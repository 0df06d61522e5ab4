/*
 * Ties event sending to the lifecycle this observer is registered with. On start it asks Utils to
 * schedule periodic sending work on the injected WorkManager. On stop it launches a background
 * coroutine that first dumps stored events through Firebase and Vizpick and only then checks the
 * repository to decide whether to cancel that periodic work.
 */
package com.miroro.ssmp.telemetry.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.WorkManager

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.telemetry.persistance.EventRepository

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@LibraryScope
internal class ProcessMonitor @Inject constructor(@Named("ssmp-telemetry-work-manager") private val workManager: WorkManager?, private val firebase: FirebaseImpl, private val vizpick: VizpickImpl, private val eventRepository: EventRepository): LifecycleObserver {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later ON_STOP events can
     * still launch coroutines on it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSendingEvents(){
        Utils.addPeriodicEventSendingWork(workManager)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun sendAndStopSendingEvents(){
        ioScope.launch {
            Utils.dumpEvents(ioScope, firebase, vizpick, eventRepository)
            // Runs after dumpEvents returns. getEventsCount(0L) counts only rows whose timestamp
            // is below 0, so the periodic work is removed when that count is zero.
            if(eventRepository.getEventsCount(0L) == 0L) {
                Utils.removePeriodicEventSendingWork(workManager)
            }
        }
    }
}
