package com.miroro.sumo.remoteconfig

import android.content.Context
import androidx.work.WorkManager
import com.miroro.sumo.remoteconfig.changelistener.ConfigChangeListener
import com.miroro.sumo.remoteconfig.model.ConfigProperties
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * The main class used to retrieve remote configurations from the RemoteConfig Service
 */
class RemoteConfigClient private constructor(
    var configProperties:ConfigProperties,
    var fetchFrequencySecs: Long,
    var autoRefetch: Boolean,
    var configManager: ConfigRepository = ConfigRepository.Factory(configProperties).create()
    ) {

    companion object {
        /**
         * Held in the companion object, so one listener is shared by every instance and the last
         * call to setOnChangeListener replaces it.
         */
        var configChangeListener: ConfigChangeListener? = null
    }

    /**
     * The environment check must run first: it can cancel work and delete stored configs, and only
     * then is the fetch schedule set up or cancelled for this instance.
     */
    init {
        checkForEnvironmentChange()

        if(autoRefetch) {
            ConfigScheduler(configProperties, fetchFrequencySecs)
        } else {
            // With autoRefetch off, any fetch job left scheduled by an earlier instance is
            // cancelled, so configs stop refreshing in the background.
            cancelFetchConfigJob()
        }
    }

    /**
     * Retrieves a single configuration as a Flow of Json Objects from a given Remote Config Service. Example:
     *  [
     *    { "sumoconfig": { randomArray: ["abc", "def", "ghi"]} }
     *  ]
     *
     * @param configName The name of the configuration to retrieve
     * @return A Flow of JSONObjects that will emit the cached config and the newly fetched config if "autoRefetch" is set to true.
     */

    suspend fun getConfigFlow(configName: String): Flow<JSONObject> {
        return configManager.retrieveConfigFlow(configName)
    }

    /**
     * Retrieves all configs as an array of Json Objects from a given Remote Config Service. Example:
     *  [
     *    { "sumoconfig": { randomArray: ["abc", "def", "ghi"]} },
     *    { "otherConfig": { randomArray: ["123", "456", "789"]} }
     *  ]
     *
     * @return A Flow of JSONObjects that will emit the cached config and the newly fetched config if "autoRefetch" is set to true.
     */
    suspend fun getAllConfigsFlow(): Flow<JSONObject> {
        return configManager.retrieveAllConfigsFlow()
    }

    /**
     * Retrieves a locally stored configuration as a JSONObject, blocking the calling thread.
     *
     * @param configName The name of the configuration to retrieve
     * @return The locally stored configuration as a JSONObject.
     */
    fun getConfigBlocking(configName: String): JSONObject {
        // runBlocking holds the caller's thread until the local read finishes, so calling this
        // from the main thread can stall the UI.
        return runBlocking {
            configManager.retrieveLocalConfig(configName)
        }
    }

    /**
     * Retrieves all locally stored configs as a JSONObject, blocking the calling thread.
     *
     * @return All locally stored configurations as a JSONObject.
     */
    fun getAllConfigsBlocking(): JSONObject {
        return runBlocking {
            configManager.retrieveAllLocalConfigs()
        }
    }

    fun setOnChangeListener(listener: ConfigChangeListener) {
        configChangeListener = listener
    }

    /**
     * Retrieves the latest version of a single configuration
     * @return The configuration as a JSONObject.
     */
    suspend fun getLatestConfig(configName: String): JSONObject {
        return configManager.getLatestConfig(configName)
    }

    /**
     * Retrieves a specific config strictly from local storage. Will not make a network call.
     * @return The locally stored configuration as a JSONObject.
     */
    suspend fun getLocalCachedConfig(configName: String): JSONObject {
        return configManager.retrieveLocalConfig(configName)
    }

    /**
     * Will check local storage if the current environment is the same environment being requested in this
     * instance. If it is not, it will cancel the fetch job, delete all other configs and store the new environment
     */
    private fun checkForEnvironmentChange() {
        val configPrefs = ClientConfigOptionsRepository(configProperties.context)

        // Comparing environment URLs rather than enum values means any change of endpoint URL
        // counts as a new environment, including the first run when nothing has been stored yet.
        if (configPrefs.currentEnvironmentUrl != configProperties.environment.url) {
            // The scheduled fetch is cancelled before the wipe so a pending job does not write
            // configs from the old environment after they are deleted.
            cancelFetchConfigJob()
            // Deletion runs asynchronously on the IO dispatcher, so it may still be in progress
            // when the constructor returns and the stored URL has already been updated.
            CoroutineScope(Dispatchers.IO).launch {
                configManager.deleteAllConfigs()
            }

            // Saved immediately so a later instance with the same environment skips the cancel and
            // delete.
            configPrefs.currentEnvironmentUrl = configProperties.environment.url
        }
    }

    private fun cancelFetchConfigJob() {
        // Cancels every job with this tag for the app, not only those started by this instance.
        WorkManager.getInstance(configProperties.context).cancelAllWorkByTag(ConfigRepository.FETCH_CONFIG_TAG)
    }

    /**
     * Used to create a RemoteConfigClient instance
     */
    data class Builder(
        private val context: Context,
        private val appUUID: String,
        private val consumerId: String,
        private val authToken: String,
        private val configurationNames: List<String>) {

        /**
         * Without a call to environment(), the client points at DEV.
         */
        private var environment = ConfigServiceEnvironment.DEV
        /**
         * Defaults to 900 seconds, which is 15 minutes.
         */
        private var fetchFrequencySecs: Long = 900
        private var autoRefetch = false
        private var sdkVersion: String = ""
        private var osDeviceId: String = ""

        fun environment(env: ConfigServiceEnvironment): Builder {
            environment = env
            return this
        }

        fun fetchFrequencyInSeconds(seconds: Long): Builder {
            fetchFrequencySecs = seconds
            return this
        }

        fun autoRefetch(enable: Boolean): Builder {
            autoRefetch = enable
            return this
        }

        fun sdkVersion(version: String): Builder {
            sdkVersion = version
            return this
        }

        fun osDeviceId(osDeviceId: String): Builder {
            this.osDeviceId = osDeviceId
            return this
        }

        fun build(): RemoteConfigClient {
            val configProperties = ConfigProperties(
                context,
                environment,
                appUUID,
                consumerId,
                authToken,
                sdkVersion,
                osDeviceId,
                configurationNames
            )
            // fetchFrequencySecs is passed to the client, which hands it to the scheduler; it is not
            // part of ConfigProperties.
            return RemoteConfigClient(configProperties, fetchFrequencySecs, autoRefetch)
        }
    }
}
