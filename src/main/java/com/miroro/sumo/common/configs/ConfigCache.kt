/*
 * Caches config responses in private SharedPreferences under a key built from the request's
 * environment, consumer id and app UUID, and serves them until they pass expiryDuration.
 * cacheConfigRequest always clears the key first, then stores a ConfigCacheResponse only when a
 * response is given. getConfigCache reads that entry back and deletes it if it has expired. All
 * storage calls run on the injected dispatcher, IO by default, and getInstance hands out one
 * shared instance.
 */
package com.miroro.sumo.common.configs

import android.content.Context
import com.miroro.sumo.common.data.ConfigCacheResponse
import com.miroro.sumo.common.data.ConfigRequest
import com.miroro.sumo.common.data.SharedPreferencesSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

class ConfigCache(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    var sharedPreferencesSource: SharedPreferencesSource
    init {
        val configDataSharedPref =
            context.getSharedPreferences("com.miroro.sumo.CONFIG_SERVICE_DATA_SOURCE",
                Context.MODE_PRIVATE
            )
        sharedPreferencesSource = SharedPreferencesSource.getInstance(configDataSharedPref)
    }

    suspend fun cacheConfigRequest(request: ConfigRequest, response: JSONObject?) {
        withContext(dispatcher) {
            val key = getKey(request)
            // Clearing before the null check means a null response removes an earlier cached
            // entry.
            clear(key);
            if (response != null) {
                val cachedConfigResponse = ConfigCacheResponse(
                    response = response,
                    request = request
                )
                sharedPreferencesSource.putObject(key, cachedConfigResponse)
            }
        }
    }

    /**
     * Requests that differ in any of the three fields get separate entries.
     */
    private fun getKey(request: ConfigRequest) = "${request.environment.name}-${request.consumerId}-${request.appUUID}"

    suspend fun getConfigCache(configRequest: ConfigRequest): ConfigCacheResponse? {
        return withContext(dispatcher) {
            val key = getKey(configRequest)
            val configCache = sharedPreferencesSource.getObject<ConfigCacheResponse>(
                key,
                ConfigCacheResponse::class.java
            )

            configCache?.let {request->
                if (request.request.consumerId != configRequest.consumerId
                    && request.request.appUUID != configRequest.appUUID
                    && request.request.environment != configRequest.environment) {
                    null
                } else if (!isExpired(request.time)) {
                    request
                } else {
                    // An expired entry is removed as it is read, so later lookups miss until a new
                    // response is cached.
                    clear(key)
                    null
                }
            }
        }
    }

    /**
     * Compares epoch milliseconds: an entry stored exactly 21,600,000 ms ago counts as expired,
     * but one stored a millisecond later does not.
     */
    private fun isExpired(cachedTime: Long) = cachedTime <= ((Date().time) - expiryDuration)

    suspend fun clear(key: String) {
        withContext(dispatcher) {
            sharedPreferencesSource.clear(key)
        }
    }

    companion object {
        const val expiryDuration = 21600000 //6 hours

        @Volatile
        private var instance:ConfigCache? = null

        @JvmStatic
        fun getInstance(context: Context):ConfigCache {
            // The volatile read skips the lock once set, and the second check inside synchronized
            // stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance?: buildConfigCache(context).also { instance = it}
            }
        }

        private fun buildConfigCache(context: Context):ConfigCache {
            return ConfigCache(context)
        }
    }
}
