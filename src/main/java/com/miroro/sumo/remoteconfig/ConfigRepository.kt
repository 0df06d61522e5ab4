package com.miroro.sumo.remoteconfig

import android.util.Log
import com.google.gson.Gson
import com.miroro.sumo.remoteconfig.database.Config
import com.miroro.sumo.remoteconfig.database.ConfigDao
import com.miroro.sumo.remoteconfig.database.ConfigDatabase
import com.miroro.sumo.remoteconfig.model.ConfigProperties
import com.miroro.sumo.remoteconfig.network.CCMService
import com.miroro.sumo.remoteconfig.network.RetrofitClient
import java.io.IOException
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConfigRepository(
    private val configDao: ConfigDao,
    private val ccmService: CCMService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val TAG = ConfigRepository::class.java.simpleName

    data class Factory(val configProperties: ConfigProperties) {

        /**
         * Resolves the database and service once per Factory, so every create() call on that
         * Factory shares them.
         */
        private val configDatabase = ConfigDatabase.getInstance(configProperties.context)
        private val ccmService = RetrofitClient.getCCMService(configProperties)

        fun create() = ConfigRepository(configDatabase.configDao(), ccmService)
    }

    companion object {
        const val CONFIG_DB = "config-db"
        const val CONFIG_NAME = "configName"

        /**
         * Default fetch frequency for configs, in seconds (15 minutes).
         */
        const val DEFAULT_FETCH_FREQUENCY_SECS = 900L

        /**
         * A tag to identify a request to fetch a config.
         */
        const val FETCH_CONFIG_TAG = "FETCH_CONFIGS"
    }

    /**
     * Return a [Flow] instance for a specific config name from local cache
     *
     * @param configName config name
     */
    suspend fun retrieveConfigFlow(configName: String): Flow<JSONObject> =
        withContext(dispatcher) {
            // A null row maps to an empty JSONObject, so collectors always receive an object and
            // an empty one means no config.
            return@withContext configDao.getConfigFlow(configName).map {
                return@map it.firstOrNull()?.let { dbConfig ->
                    JSONObject().put(dbConfig.configName, dbConfig.config)
                } ?: JSONObject()
            }
        }

    /**
     * Return a [Flow] instance for all configs from local cache
     */
    suspend fun retrieveAllConfigsFlow(): Flow<JSONObject> =
        withContext(dispatcher) {
            // A null or empty list gives an empty JSONObject rather than {"results": []}, matching
            // retrieveAllLocalConfigs.
            return@withContext configDao.getAllConfigsFlow().map { configs ->
                if (!configs.isNullOrEmpty()) {
                    val configArray = JSONArray()
                    configs.forEach { dbConfig ->
                        configArray.put(JSONObject().put(dbConfig.configName, dbConfig.config))
                    }
                    return@map JSONObject().put("results", configArray)
                } else
                    return@map JSONObject()
            }
        }

    /**
     * Returns a config by name from the database
     *
     * @param configName of the config
     * @return a JSONObject containing a config
     * {
     *     <CCMConfigName>:
     *         {
     *             <CCMConfig>
     *         }
     * }
     */
    suspend fun retrieveLocalConfig(configName: String): JSONObject =
        withContext(dispatcher) {
            val dbConfig = configDao.getConfig(configName)

            // Wraps the stored config under its name, for example {"home": {...}}, so callers test
            // presence with has(configName).
            return@withContext if (dbConfig != null) {
                JSONObject().put(dbConfig.configName, dbConfig.config)
            } else {
                JSONObject()
            }
        }

    /**
     * Retrieves all configs from the database
     *
     * @return a JSONObject of CCMConfigs per CCMConfigName
     * {
     *     "results": [
     *         {
     *             <CCMConfigName>:
     *                 {
     *                     <CCMConfig>
     *                 }
     *         },
     *         {
     *             <CCMConfigName>:
     *                 {
     *                     <CCMConfig>
     *                 }
     *         },
     *         ...
     *     ]
     * }
     */
    suspend fun retrieveAllLocalConfigs(): JSONObject =
        withContext(dispatcher) {
            val dbConfigs = configDao.getAllConfigs()

            // An empty table gives {} with no "results" key.
            return@withContext if (!dbConfigs.isNullOrEmpty()) {
                val configArray = JSONArray()
                dbConfigs.forEach {
                    configArray.put(JSONObject().put(it.configName, it.config))
                }
                JSONObject().put("results", configArray)
            } else {
                JSONObject()
            }
        }

    /**
     * Save a CCMConfig to database.
     *
     * @param configName the config name to save
     * @param jsonObject a JSONObject
     */
    suspend fun saveConfig(configName: String, jsonObject: JSONObject) {
        val time = ZonedDateTime.now()
        val currentTime = time

        // The fetch time is recorded with the config.
        val dbConfig = Config(configName, currentTime, jsonObject)

        withContext(dispatcher) {
            configDao.addConfig(dbConfig)
        }
    }

    /**
     * Fetches the config from [CCMService], saves it to the local cache and returns the cached
     * copy. If fetching fails, the local config is returned, or the service error when no local
     * config exists.
     */
    suspend fun getLatestConfig(configName: String): JSONObject =
        withContext(dispatcher) {
            return@withContext try {
                val ccmConfig = getRemoteConfig(configName)
                saveConfig(configName, ccmConfig)
                // Returns the cached copy rather than ccmConfig, so callers get the same
                // {configName: config} shape as retrieveLocalConfig.
                retrieveLocalConfig(configName)
            } catch (e: RemoteConfigException) {
                // Any remote failure, whether an HTTP error or an IOException, falls back to the
                // cache; the service error JSON is returned only when nothing is cached under this
                // name.
                val localConfig = retrieveLocalConfig(configName)

                if (localConfig.has(configName)) {
                    localConfig
                } else {
                    e.error
                }
            }
        }

    /**
     * Removes a single config from the database
     *
     * @param configName of the config
     */
    suspend fun deleteConfig(configName: String) {
        withContext(dispatcher) {
            configDao.removeConfig(configName)
        }
    }

    /**
     * Removes all configs from the database
     */
    suspend fun deleteAllConfigs() {
        withContext(dispatcher) {
            configDao.clearTable()
        }
    }

    /**
     * Check against persisted local CCMConfigs and compare CCMConfigs to determine if their contents are different to know
     * if an onChange listeners should be triggered
     *
     * @param configName the config name
     * @param ccmConfig the new CCMConfig to check against
     *
     * @return boolean of whether to trigger an onChange listener
     */
    @Throws(JSONException::class)
    suspend fun canTriggerOnChangeListener(configName: String, ccmConfig: JSONObject): Boolean {
        val existingConfig = retrieveLocalConfig(configName)

        // Only an empty object means no cached config; when it has an entry, getJSONObject throws
        // JSONException if the stored value is not a JSON object. Comparison is by serialized
        // text, so equal content with a different key order still counts as a change.
        return if (existingConfig.length() > 0 && existingConfig.getJSONObject(configName).toString() == ccmConfig.toString()) {
            false
        } else {
            true
        }
    }

    /**
     * Gets a config from [CCMService] with [configName]
     *
     * @param configName the name of the config to get
     *
     * @return a [JSONObject] built from the response body
     * @throws RemoteConfigException if the request fails
     */
    suspend fun getRemoteConfig(configName: String): JSONObject {
        return withContext(dispatcher) {
            try {
                val response = ccmService.getConfig(configName)

                if (response.isSuccessful) {
                    // The body is converted back to JSON text through Gson and reparsed so
                    // org.json can handle it.
                    val configJson = JSONObject(Gson().toJson(response.body()))
                    Log.d(TAG, "successfully retrieved config. configName=$configName, config=$configJson")
                    return@withContext configJson
                } else {
                    // errorBody() can be null, and JSONObject.put with a null value removes the
                    // key, so "error" may be missing and only "errorCode" remains.
                    val errorBody = response.errorBody()?.string()
                    val message = "Failed to retrieve config from ccmService. configName=$configName, httpStatus=${response.code()}"
                    Log.e(TAG, "Error: '$errorBody', $message")

                    val error = JSONObject()
                    error.put("error", errorBody)
                    error.put("errorCode", response.code().toString())
                    throw RemoteConfigException(message, error)
                }
            } catch (ex: IOException) {
                Log.e(TAG, "Failed to retrieve config from ccmService. configName=$configName", ex)
                // Wrapping the IOException lets getLatestConfig handle network and HTTP failures
                // in a single catch.
                throw RemoteConfigException(ex)
            }
        }
    }
}
