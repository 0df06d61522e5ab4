package com.miroro.sumo.remoteconfig

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.miroro.sumo.remoteconfig.model.ConfigProperties
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment

import java.util.concurrent.TimeUnit

/**
 * ConfigScheduler manages the scheduling process of [ConfigWorker] that fetches the configs from the CCM Server
 * and create the [Operation] that runs the [ConfigWorker] periodically.
 * @param configProperties the properties that are sent to the [ConfigWorker]
 * @param fetchFrequencySecs the period of the fetch, in seconds
 *
 * The ConfigScheduler periodically fetches and updates the configurations using a [ConfigWorker].
 * It enforces the following contracts:
 * - The [ConfigScheduler] only fetches when network is present.
 * - By default, the configs are only fetched every 15 mins
 * - Only include the config names that you want to fetch.
 */
internal class ConfigScheduler(
    private val configProperties: ConfigProperties,
    private val fetchFrequencySecs: Long
) {
    companion object {
        const val URL_KEY = "ENV_KEY"
        const val CONSUMER_ID = "CONSUMER_ID"
        const val APP_UUID = "APP_UUID"
        const val AUTH_TOKEN = "AUTH_TOKEN"
        const val SDK_VERSION = "SDK_VERSION"
        const val OS_DEVICE_ID = "OS_DEVICE_ID"
        const val CONFIGURATION_NAMES = "CONFIGURATION_NAMES"
        private const val configWorkerName = "FETCH_CONFIGS"
    }
    
    private val operation: Operation
    val configsWorkRequest: PeriodicWorkRequest

    private fun getCCMUrl(): String {
        // A blank url in the configured environment falls back to stage.
        return if (configProperties.environment.url.isBlank()) {
            ConfigServiceEnvironment.STAGE
        } else {
            configProperties.environment
        }.url
    }

    init {
        // An empty list would pass the worker an empty string, which splits into a single blank
        // config name.
        if (configProperties.configurationNames.isEmpty()) {
            throw IllegalArgumentException("Invalid |configurationNames|. |configurationNames| cannot be empty. configurationNames=${configProperties.configurationNames}")
        }
        val constraint = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val inputData = mapOf(
            URL_KEY to getCCMUrl(),
            CONSUMER_ID to configProperties.consumerId,
            APP_UUID to configProperties.appUUID,
            AUTH_TOKEN to configProperties.authToken,
            SDK_VERSION to configProperties.sdkVersion,
            OS_DEVICE_ID to configProperties.osDeviceId,
            CONFIGURATION_NAMES to configProperties.configurationNames.joinToString(),
        )

        // Data holds only primitive values, which is why the name list is joined into one string
        // here.
        val data = Data.Builder().putAll(inputData).build()


        // WorkManager raises a period under its 15-minute minimum to 15 minutes.
        configsWorkRequest = PeriodicWorkRequest.Builder(
            ConfigWorker::class.java, fetchFrequencySecs,
            TimeUnit.SECONDS
        ).addTag(configWorkerName)
            .setConstraints(constraint)
            .setInputData(data)
            .keepResultsForAtLeast(5, TimeUnit.MINUTES)
            .build()

        // KEEP leaves an already enqueued FETCH_CONFIGS work in place, so constructing another
        // scheduler does not replace its input data.
        operation = WorkManager
            .getInstance(configProperties.context)
            .enqueueUniquePeriodicWork(
                configWorkerName,
                ExistingPeriodicWorkPolicy.KEEP,
                configsWorkRequest
            )
    }
}
