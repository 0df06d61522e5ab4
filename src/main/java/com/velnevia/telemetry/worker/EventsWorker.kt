/*
 * WorkManager job that passes the shared VizpickImpl and EventRepository to Utils.dumpEvents on
 * each run. The nested Factory holds both dependencies so that it can build a worker on request
 * through ChildWorkerFactory.
 */
package com.velnevia.telemetry.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.velnevia.core.dao.EventRepository
import com.velnevia.telemetry.commons.Utils
import com.velnevia.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class EventsWorker(
    context: Context, params: WorkerParameters,
    private val vizpickImpl: VizpickImpl,
    private val eventRepository: EventRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A fresh SupervisorJob scope per run means that a failing child coroutine does not cancel
        // its siblings launched in the same scope.
        val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob()) // create a local scope for this call to do the work.
        Utils.dumpEvents(ioScope, vizpickImpl, eventRepository)
        // Success is returned as soon as dumpEvents returns, so this method never asks WorkManager
        // for a retry or reports a failure.
        return Result.success()
    }

    class Factory(
        private val vizpickImpl: VizpickImpl,
        private val eventRepository: EventRepository
    ) :
        ChildWorkerFactory {
        /**
         * Each call builds a new EventsWorker with the context and parameters from WorkManager,
         * plus the dependencies held by this factory.
         */
        override fun create(
            appContext: Context,
            params: WorkerParameters
        ): ListenableWorker {
            return EventsWorker(
                appContext,
                params,
                vizpickImpl,
                eventRepository
            )
        }
    }
}
