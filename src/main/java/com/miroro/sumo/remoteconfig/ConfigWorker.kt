/*
 * Runs as a WorkManager job that reads settings and configuration names from its input data and
 * builds its own config repository from them. It then fetches each named config in turn. The
 * repository's canTriggerOnChangeListener decides whether a config counts as changed. Changed
 * configs are saved and collected, and one onConfigChange call receives them all under "results".
 * A RemoteConfigException on one config is logged and skipped. An IOException that escapes the
 * loop fails the whole run.
 */
package com.miroro.sumo.remoteconfig

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.miroro.sumo.remoteconfig.changelistener.ConfigChangeListener
import com.miroro.sumo.remoteconfig.model.ConfigProperties
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * [ConfigWorker] is a [CoroutineWorker] that periodically fetches configs and saves them locally.
 * If there are config changes, the [ConfigChangeListener] will be notified with the given config.
 */
internal class ConfigWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    companion object {
        const val TAG = "ConfigWorker"
    }

    // Falls back to the stage environment if no environment is set.
    val url: String
    private val consumerId: String
    private val appUUID: String
    private val authToken: String
    private val sdkVersion: String
    private val osDeviceId: String
    private val configurationNameKeys: String
    val configurationNames: List<String>
    private val configManager: ConfigRepository

    init {
        url =
            params.inputData.keyValueMap.getOrDefault(
                ConfigScheduler.URL_KEY,
                ConfigServiceEnvironment.STAGE.url,
            ) as String
        // Unlike url, these keys have no default, so a missing key makes the String cast throw
        // while the worker is being built.
        consumerId = params.inputData.keyValueMap[ConfigScheduler.CONSUMER_ID] as String
        appUUID = params.inputData.keyValueMap[ConfigScheduler.APP_UUID] as String
        authToken = params.inputData.keyValueMap[ConfigScheduler.AUTH_TOKEN] as String
        sdkVersion = params.inputData.keyValueMap[ConfigScheduler.SDK_VERSION] as String
        osDeviceId = params.inputData.keyValueMap[ConfigScheduler.OS_DEVICE_ID] as String
        configurationNameKeys =
            params.inputData.keyValueMap[ConfigScheduler.CONFIGURATION_NAMES] as String
        // This undoes the scheduler's joinToString, whose separator is ", ". For example, "a, b"
        // becomes ["a", "b"].
        configurationNames = configurationNameKeys.split(",").map { it.trim() }
        // The environment is recovered from the URL with ConfigServiceEnvironment.from.
        configManager =
            ConfigRepository
                .Factory(
                    ConfigProperties(
                        context = context,
                        environment = ConfigServiceEnvironment.from(url),
                        appUUID = appUUID,
                        consumerId = consumerId,
                        authToken = authToken,
                        sdkVersion = sdkVersion,
                        osDeviceId = osDeviceId,
                        configurationNames = configurationNames,
                    ),
                ).create()
    }

    /**
     * Because this is a var, the dispatcher the fetch loop runs on can be replaced before doWork.
     * It defaults to IO.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    override suspend fun doWork(): Result {
        try {
            // Both values are written inside withContext and read after it. withContext suspends
            // until its block ends, so those reads see every update.
            var configChanged = false
            val changedConfigs = JSONArray()
            withContext(dispatcher) {
                // Configs are fetched one after another, not in parallel.
                for (configuredConfigName in configurationNames) {
                    Log.d(
                        TAG,
                        "Updating config: configName=$configuredConfigName",
                    )
                    // Only RemoteConfigException is caught here, so one bad config is logged and
                    // the next name is still tried. Any other exception leaves the loop.
                    @Suppress("TooGenericExceptionCaught")
                    try {
                        val newConfig = configManager.getRemoteConfig(configuredConfigName)
                        val hasConfigChanged =
                            configManager.canTriggerOnChangeListener(
                                configuredConfigName,
                                newConfig,
                            )
                        if (hasConfigChanged) {
                            configChanged = true
                            // Each change is added as its own one-key object. For example, a
                            // config named "a" adds {"a": newConfig}.
                            changedConfigs.put(JSONObject().put(configuredConfigName, newConfig))
                            configManager.saveConfig(configuredConfigName, newConfig)
                            Log.d(
                                TAG,
                                "successfully saved config. configName=$configuredConfigName, config=$newConfig",
                            )
                        }
                    } catch (e: RemoteConfigException) {
                        Log.e(TAG, "", e)
                    }
                }
            }

            // The listener is called at most once per run, and not at all when nothing changed or
            // no listener is set.
            if (configChanged) {
                RemoteConfigClient.configChangeListener?.onConfigChange(
                    JSONObject().put("results", changedConfigs),
                )
            }
            Log.d(TAG, "work complete")
        } catch (ex: IOException) {
            Log.e(TAG, ex.message.toString())
            // The message is JSON-encoded under "error". A null message gives "{}", because
            // org.json's put with a null value removes the key.
            return Result.failure(
                workDataOf("error" to JSONObject().put("error", ex.message).toString()),
            )
        }

        // Success is returned even when some configs failed with RemoteConfigException, since
        // those failures were only logged.
        return Result.success()
    }
}
