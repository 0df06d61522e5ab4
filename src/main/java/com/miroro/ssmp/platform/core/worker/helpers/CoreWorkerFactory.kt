package com.miroro.ssmp.platform.core.worker.helpers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope

/**
 * Delegates worker creation to child factories registered at runtime; unknown classes return null
 * so WorkManager falls back to its default.
 */
@LibraryScope
class CoreWorkerFactory : WorkerFactory() {

    private val additionalFactories = mutableMapOf<Class<out ListenableWorker>, ChildWorkerFactory>()

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {

        // Locked so lookup cannot interleave with add or remove mutating the map.
        return synchronized(this) {

            // First registered factory whose worker class is assignable to the requested class
            val workMap = additionalFactories.entries.find {
                // Returns null if the name cannot be resolved, and is only
                // reached when at least one factory is registered.
                val childClass = try {
                    Class.forName(workerClassName)
                } catch (e: ClassNotFoundException) {
                    return null
                }

                // A registered subclass of the requested class also matches, so with overlapping
                // registrations map order picks the winner.
                childClass.isAssignableFrom(it.key)
            }

            return workMap?.value?.create(appContext, workerParameters)
        }
    }

    /**
     * Registering the same class again replaces its earlier factory.
     */
    fun addWorkerFactory(classType: Class<out ListenableWorker>, workerFactory: ChildWorkerFactory) {
        synchronized(this) {
            additionalFactories[classType] = workerFactory
        }
    }

    fun removeWorkerFactory(classType: Class<out ListenableWorker>) {
        synchronized(this) {
            additionalFactories.remove(classType)
        }
    }
}
