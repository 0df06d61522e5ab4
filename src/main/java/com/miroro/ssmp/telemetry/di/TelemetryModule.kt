/*
 * Supplies the telemetry library's shared objects through Dagger: an optional WorkManager, a Room
 * database and the event repository it exposes, the events worker factory, a Ktor HTTP client and
 * an event processor. Every provider except the event processor is library-scoped, so those
 * objects are built once per scope and then shared. The database feeds the repository, and the
 * repository and the Firebase and Vizpick backends feed the worker factory.
 */
package com.miroro.ssmp.telemetry.di

import android.content.Context

import androidx.room.Room
import androidx.work.WorkManager

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory
import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickEventProcessor
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.telemetry.persistance.Database
import com.miroro.ssmp.telemetry.persistance.EventRepository
import com.miroro.ssmp.telemetry.worker.EventsWorker

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import javax.inject.Named

@Module
internal class TelemetryModule {

    /**
     * Any exception from getInstance becomes null, so every consumer of this named binding has to
     * cope with WorkManager being unavailable.
     */
    @LibraryScope
    @Provides
    @Named("ssmp-telemetry-work-manager")
    fun provideWorkManager(context: Context): WorkManager? = try {
        WorkManager.getInstance(context)
    } catch (e: Exception) {
        null
    }

    @LibraryScope
    @Provides
    fun provideDatabase(context: Context): Database {
        // Opening an older database runs these migrations in order (1 to 2, then 2 to 3); a stored
        // version with no path here makes Room fail when it opens the database.
        return Room.databaseBuilder(
            context,
            Database::class.java, "ssmp-telemetry-database"
        )
            .addMigrations(Database.MIGRATION_1_2)
            .addMigrations(Database.MIGRATION_2_3)
            .build()
    }

    @LibraryScope
    @Provides
    fun provideEventRepository(database: Database): EventRepository = database.getEventRepository()

    /**
     * Building the factory also registers it with the shared CoreWorkerFactory, so the
     * registration happens only when this binding is first requested.
     */
    @LibraryScope
    @Provides
    fun provideEventsWorkerFactory(
        coreWorkerFactory: CoreWorkerFactory,
        firebaseImpl: FirebaseImpl,
        vizpickImpl: VizpickImpl,
        eventRepository: EventRepository
    ): EventsWorker.Factory = EventsWorker.Factory(
        firebaseImpl, vizpickImpl, eventRepository
    ).apply {
        // apply returns the factory itself, so the instance that is registered is the same one
        // that is injected.
        coreWorkerFactory.addWorkerFactory(EventsWorker::class.java, this)
    }

    @LibraryScope
    @Provides
    @Named("ssmp-telemetry-http-client")
    fun providesHTTPClient() = HttpClient(Android) {
        developmentMode = false
        // Request and response headers, not bodies, are printed to standard output through println
        // with a fixed prefix.
        install(Logging) {
            this.logger = object : Logger {
                override fun log(message: String) {
                    println("Telemetry Log: $message")
                }
            }
            level = LogLevel.HEADERS
        }
        install(HttpTimeout) {
            // Values are in milliseconds: 15 s to connect and 15 s of socket inactivity, with 30 s
            // allowed for the whole request.
            connectTimeoutMillis = 15000
            socketTimeoutMillis = 15000
            requestTimeoutMillis = 30000
        }
        defaultRequest {
            // Every request except GET gets a JSON content type by default, so callers posting
            // bodies need not set it themselves.
            if (this.method != HttpMethod.Get) {
                contentType(ContentType.Application.Json)
            }
        }
    }

    /**
     * This binding has no scope annotation, so each injection point receives a new processor.
     */
    @Provides
    fun providesVizpickEventProcessor() = VizpickEventProcessor()
}
