/*
 * Lets each library build its own worker type when the app's shared worker factory asks for it.
 */
package com.miroro.ssmp.platform.core.worker.helpers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one library's worker; registered with CoreWorkerFactory under the worker's class.
 */
interface ChildWorkerFactory {
    /**
     * Returns the worker to run for these parameters.
     */
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
