/*
 * Caches one registration response per app UUID and consumer ID in private shared preferences, so
 * an identical registration can reuse it until a configured TTL passes. Each write first removes
 * the entry for its key. Each read rebuilds the request, compares it with the stored one and
 * removes expired entries. Public calls run on the injected dispatcher, which is IO by default.
 */
package com.miroro.sumo.profile_service.data

import android.content.Context
import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.common.data.SharedPreferencesSource
import com.miroro.sumo.profile_service.RegisterMutation
import com.miroro.sumo.profile_service.models.CacheRegistrationMutation
import com.miroro.sumo.profile_service.models.RegistrationRequest
import com.miroro.sumo.profile_service.type.DeviceInput
import com.miroro.sumo.profile_service.type.ProfileInput
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileCache(
    context: Context,
    private val configUseCase: ConfigUseCase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val PROFILE_SERVICE_DATA_SOURCE = "com.miroro.sumo.PROFILE_SERVICE_DATA_SOURCE"
    /**
     * Every read, write and clear goes through this store, using keys built by getKey.
     */
    private val sharedPreferencesSource: SharedPreferencesSource =
        SharedPreferencesSource.getInstance(
            context.getSharedPreferences(
                PROFILE_SERVICE_DATA_SOURCE,
                Context.MODE_PRIVATE
            )
        )

    suspend fun cacheRegistrationRequest(
        consumerId: String,
        request: RegistrationRequest,
        response: RegisterMutation.Register?
    ): Unit = withContext(dispatcher) {
        val appUUID = request.deviceInput.appUUID
        // Because the entry is cleared before the null check, a null response removes the earlier
        // cached result for this key and stores nothing.
        clear(appUUID, consumerId)
        // registeredTime takes its default here, so the TTL counts from the moment of caching.
        val cacheRegistrationMutation = CacheRegistrationMutation(response, request)
        if (cacheRegistrationMutation.response != null) {
            sharedPreferencesSource.putObject(
                getKey(appUUID, consumerId),
                cacheRegistrationMutation
            )
        }
    }

    private suspend fun getCachedResponse(
        consumerId: String,
        request: RegistrationRequest
    ): CacheRegistrationMutation? {
        val appUUID = request.deviceInput.appUUID
        val cacheRegistrationMutation = sharedPreferencesSource.getObject<CacheRegistrationMutation>(
            getKey(appUUID, consumerId),
            CacheRegistrationMutation::class.java
        )
        // A missing entry gives null. An expired entry is also deleted. A request mismatch gives
        // null but leaves the entry in place.
        return cacheRegistrationMutation?.let {
            if (isExpired(cacheRegistrationMutation.registeredTime)) {
                clear(appUUID, consumerId)
                null
            } else {
                // Data class equality compares both profile and device input, so any changed field
                // skips the cache.
                if (cacheRegistrationMutation.request != request) null
                else cacheRegistrationMutation
            }
        }
    }

    suspend fun getRegistrationResponse(
        consumerId: String,
        profileInput: ProfileInput,
        deviceInput: DeviceInput
    ): RegisterMutation.Register? {
        // The read and any clear of an expired entry both run on the dispatcher.
        return withContext(dispatcher) {
            getCachedResponse(
                consumerId,
                RegistrationRequest(
                    profileInput, deviceInput
                )
            )?.response
        }
    }

    private fun isExpired(registeredTime: Long): Boolean {
        val now = Date().time
        // With a TTL of 60000, an entry stored at 1000000 and now at 1060000, 1000000 <= 1000000
        // holds, so the entry expires exactly at the TTL.
        return registeredTime <= now - configUseCase.getRegisterCacheTTL()
    }

    /**
     * For example, appUUID "u1" and consumerId "c9" give "u1-c9".
     */
    private fun getKey(appUUID: String, consumerId: String) = "$appUUID-$consumerId"

    suspend fun clear(appUUID: String, consumerId: String): Unit = withContext(dispatcher) {
        sharedPreferencesSource.clear(getKey(appUUID, consumerId))
    }
}
