/*
 * Defines the WorkManager job that sends stored telemetry events. Its nested Factory holds the
 * Firebase, Vizpick and repository dependencies and passes them into each worker it creates. This
 * is needed because WorkManager on its own supplies only a context and parameters. Each run hands
 * those dependencies to Utils.dumpEvents.
 */
package com.miroro.ssmp.telemetry.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory
import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.telemetry.persistance.EventRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class EventsWorker(context: Context, params: WorkerParameters, private val firebaseImpl: FirebaseImpl, private val vizpickImpl: VizpickImpl, private val eventRepository: EventRepository): CoroutineWorker(context, params) {
    /**
     * Implements ChildWorkerFactory, so a delegating worker factory can build this worker with its
     * dependencies already in place.
     */
    class Factory(private val firebaseImpl: FirebaseImpl, private val vizpickImpl: VizpickImpl, private val eventRepository: EventRepository) :
        ChildWorkerFactory {

        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return EventsWorker(appContext, params, firebaseImpl, vizpickImpl, eventRepository)
        }
    }

    override suspend fun doWork(): Result {
        // A new scope is created on each run, and SupervisorJob stops one failed child coroutine
        // from cancelling the others.
        val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        Utils.dumpEvents(ioScope, firebaseImpl, vizpickImpl, eventRepository)
        // Success is reported whenever dumpEvents returns without throwing. A thrown exception
        // escapes doWork, and CoroutineWorker treats that as a failure.
        return Result.success()
    }
}
