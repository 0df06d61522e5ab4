/*
 * Builds the shell's objects by hand, with no caching, so each call makes a new instance. One Room
 * database supplies the event, location and UPC-details repositories. Three log handlers are
 * combined into one IShellLogger, which then feeds the log helper, the network and database
 * services, the download manager and the worker factories. The worker-factory providers also
 * register what they build with the shared CoreWorkerFactory. Callers must build dependencies
 * first: the database before the repositories, the handlers before the logger, and the HttpClient
 * before NetworkService.
 */
package com.velnevia.core.di

import android.content.Context

import androidx.room.Room
import androidx.work.WorkManager

import com.velnevia.bridge.VizpickEventEmitter
import com.velnevia.core.commons.Properties
import com.velnevia.core.dao.EventRepository
import com.velnevia.core.dao.UPCDetailsRepository
import com.velnevia.core.dao.UpcLocationRepository
import com.velnevia.core.database.Database
import com.velnevia.core.database.RoomDatabaseService
import com.velnevia.core.logger.FirebaseLogHandler
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.SplunkLogHandler
import com.velnevia.core.logger.VizpickLogHandler
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.logger.WmShellLogger
import com.velnevia.core.network.NetworkService
import com.velnevia.core.network.UpcDownloadManager
import com.velnevia.core.network.VizpickService
import com.velnevia.core.processor.FrameProcessorHelper
import com.velnevia.core.processor.OverlayCacheImpl
import com.velnevia.core.workers.ExceptionDownloadWorker
import com.velnevia.core.workers.UpcDownloadWorker
import com.velnevia.telemetry.WMTelemetry
import com.velnevia.telemetry.impl.vizpick.VizpickEventProcessor
import com.velnevia.telemetry.impl.vizpick.VizpickImpl
import com.velnevia.telemetry.worker.EventsWorker
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class ShellModule {
    fun provideDatabase(context: Context): Database {
        // Room runs the listed steps for upgrades from 4 to 5 and 5 to 6. For any other version
        // change with no migration path, the destructive fallback drops and recreates the tables,
        // so locally stored data is lost.
        return Room.databaseBuilder(context, Database::class.java, "vizpick-shell-db")
            .fallbackToDestructiveMigration()
            .addMigrations(Database.MIGRATION4_5, Database.MIGRATION5_6)
            .build()
    }

    fun provideEventRepository(database: Database): EventRepository {
        return database.getEventRepository()
    }

    fun provideLocationRepository(database: Database): UpcLocationRepository {
        return database.getLocationRepository()
    }

    fun provideUpcDetailsRepository(database: Database): UPCDetailsRepository {
        return database.getUPCDetailsRepository()
    }

    /**
     * Returns null instead of throwing if WorkManager cannot be obtained, for example when it has
     * not been initialised. This is why getUpcDownloadManager accepts a nullable manager.
     */
    fun provideWorkManager(context: Context): WorkManager? {
        return try {
            WorkManager.getInstance(context)
        } catch (e: Exception) {
            null
        }
    }

    fun provideFirebaseLogHandler(): FirebaseLogHandler {
        return FirebaseLogHandler()
    }

    fun provideVizpickLogHandler(telemetry: WMTelemetry): VizpickLogHandler {
        return VizpickLogHandler(telemetry)
    }

    fun provideSplunkLogHandler(): SplunkLogHandler {
        return SplunkLogHandler()
    }

    fun provideLoggerInstance(
        firebaseLogHandler: FirebaseLogHandler,
        vizpickLogHandler: VizpickLogHandler,
        splunkLogHandler: SplunkLogHandler
    ): IShellLogger {
        // The handlers are passed by position in the order Firebase, Vizpick, Splunk, so that
        // order must match the WmShellLogger constructor.
        return WmShellLogger(firebaseLogHandler,vizpickLogHandler,splunkLogHandler)
    }

    fun provideFirebaseLogHelper(wmShellLogger: IShellLogger): WmShellLogHelper{
        return WmShellLogHelper(wmShellLogger)
    }

    fun provideHTTPClient(context: Context): HttpClient {
        return HttpClient(Android) {
            developmentMode = false
            install(Logging) {
                // The logger discards every message, so the HEADERS level below makes request and
                // response headers get formatted but never shown.
                logger = object : Logger {
                    override fun log(message: String) {
                        // Log output is discarded
                    }
                }
                level = LogLevel.HEADERS
            }
            install(HttpRequestRetry) {
                // Only responses with status 500 to 599 are retried, with at most 2 further
                // attempts. 4xx responses are returned to the caller right away.
                retryIf(maxRetries = 2) { _, httpResponse ->
                    !httpResponse.status.isSuccess() && httpResponse.status.value in 500 until 600
                }
                // Retries are counted from 1, so the waits are 10,000 ms and then 20,000 ms. A
                // request that keeps failing with 5xx therefore makes three attempts over at least
                // 30 seconds of waiting.
                delayMillis { retry ->
                    retry * 10000L
                }
            }
            install(ContentNegotiation) {
                json(Json {
                    // Unknown JSON fields are skipped, and malformed-but-readable input is
                    // accepted. Properties still at their default value are left out of request
                    // bodies.
                    ignoreUnknownKeys = true
                    isLenient = true
                    encodeDefaults = false
                })
            }
            install(HttpTimeout) {
                // The same 10 s limit covers connecting, idle socket reads and the whole request.
                val timeout = 10000L
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
                requestTimeoutMillis = timeout
            }


            install(ContentEncoding)
            {
                gzip()
            }

            defaultRequest {
                // The version is read once, when the client is built, and sent on every request as
                // "android-" plus versionName. A null versionName would be sent as the text
                // "null".
                header("x-appId","android-" + context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            }
        }
    }

    fun provideNetworkHandler(
        context: Context,
        wmShellLogger: IShellLogger,
        logHelper: WmShellLogHelper,
        httpClient: HttpClient,
        properties: Properties,
    ): NetworkService {
        // Shares the single HttpClient passed in, so its retry, timeout and header settings apply
        // to every NetworkService call.
        return NetworkService(context, wmShellLogger, logHelper, httpClient, properties)
    }

    fun provideRoomDatabaseHandler(
        wmShellLogger: IShellLogger,
        wmShellLogHelper: WmShellLogHelper,
        upcDetailsRepository: UPCDetailsRepository,
        upcLocationRepository: UpcLocationRepository
    ): RoomDatabaseService {
        return RoomDatabaseService(
            wmShellLogger,
            wmShellLogHelper,
            upcDetailsRepository,
            upcLocationRepository
        )
    }


    fun getUpcDownloadManager(
        properties: Properties,
        wmShellLogger: IShellLogger,
        vizpickService: VizpickService,
        manager: WorkManager?
    ): UpcDownloadManager {
        // The WorkManager may be null here, when provideWorkManager failed.
        return UpcDownloadManager(
            properties,
            wmShellLogger,
            vizpickService,
            manager
        )
    }

    fun provideUpcDownloaderFactory(
        coreWorkerFactory: CoreWorkerFactory,
        properties: Properties,
        wmShellLogger: IShellLogger,
        vizpickService: VizpickService,
        wmShellLogHelper: WmShellLogHelper
    ): UpcDownloadWorker.Factory{
        // The new factory is registered in CoreWorkerFactory under UpcDownloadWorker's class
        // before it is returned. Without calling this provider, the shared factory has no entry
        // for that worker.
        return UpcDownloadWorker.Factory(
            properties,
            wmShellLogger,
            vizpickService,
            wmShellLogHelper
        ).also {
            coreWorkerFactory.addWorkerFactory(
                UpcDownloadWorker::class.java,
                it
            )
        }
    }

    fun provideExceptionUpcDownloaderFactory(
        coreWorkerFactory: CoreWorkerFactory,
        properties: Properties,
        wmShellLogger: IShellLogger,
        vizpickService: VizpickService,
        wmShellLogHelper: WmShellLogHelper
    ): ExceptionDownloadWorker.Factory {
        // Same pattern as the UPC factory, keyed by ExceptionDownloadWorker's class. Calling a
        // provider twice replaces or duplicates the entry, depending on addWorkerFactory.
        return ExceptionDownloadWorker.Factory(
            properties,
            wmShellLogger,
            vizpickService,
            wmShellLogHelper
        ).also {
            coreWorkerFactory.addWorkerFactory(
                ExceptionDownloadWorker::class.java,
                it
            )
        }
    }

    fun getFrameProcessorHelper(): FrameProcessorHelper {
        return FrameProcessorHelper()
    }

    fun getOverlayCacheHelper(): OverlayCacheImpl {
        return OverlayCacheImpl(1000)
    }


    fun provideEventsWorkerFactory(
        coreWorkerFactory: CoreWorkerFactory,
        vizpickImpl: VizpickImpl,
        eventRepository: EventRepository
    ): EventsWorker.Factory {
        // Registers the events factory under EventsWorker's class. It gives the factory the event
        // repository that queued events are read from, together with the VizpickImpl.
        return EventsWorker.Factory(vizpickImpl, eventRepository).also { eventWorkerFactory ->
            coreWorkerFactory.addWorkerFactory(
                EventsWorker::class.java,
                eventWorkerFactory
            )
        }
    }

    fun providesVizpickEventProcessor() : VizpickEventProcessor{
        return VizpickEventProcessor()
    }

    /**
     * Each call returns a separate emitter, so anything that must share one emitter has to keep a
     * single result.
     */
    fun getVizpickEventEmitter(): VizpickEventEmitter {
        return VizpickEventEmitter()
    }
}
