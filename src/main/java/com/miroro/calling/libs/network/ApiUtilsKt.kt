@file:JvmName("ApiUtilsKt")

package com.miroro.calling.libs.network

import com.miroro.calling.utis.NativeLogger
import kotlinx.coroutines.delay
import retrofit2.Response

/**
 * Suspend function to make an API call with retries.
 *
 * This function attempts to make an API call using the provided `apiCall` lambda.
 * If the call fails with a server error (5xx status code) or throws an exception,
 * it will retry the call up to `maxRetries` times with a delay of `delayMillis`
 * between each retry. The last exception is thrown if all retries fail.
 *
 * @param maxRetries The maximum number of retries to attempt. Defaults to 2.
 * @param delayMillis The delay in milliseconds between retries. Defaults to 2000 milliseconds.
 * @param apiCall A suspend lambda that makes the API call and returns a `Response`.
 * @return The last response received from the API call.
 * @throws Exception The last error encountered during the retries.
 */
suspend fun <T> makeApiCallWithRetries(
    maxRetries: Int = 2,
    delayMillis: Long = 2000L,
    apiCall: suspend () -> Response<T>
): Response<T> {
    var attempts = 0
    var error: Throwable? = null
    // The loop makes at most maxRetries + 1 calls. With the defaults that is 3 calls and up to
    // 4000 ms of waiting. A negative maxRetries makes no call and falls through to the final
    // throw.
    while (attempts <= maxRetries) {
        try {
            if (attempts > 0) {
                NativeLogger.debug(
                    "Api call retry attempt",
                    "Retrying api call with Attempt: ${attempts + 1}",
                    emptyMap()
                )
            }
            val response = apiCall()
            // Only a 5xx response with a retry left is retried. 4xx and other failures return at
            // once, and a 5xx on the last attempt is returned to the caller rather than thrown.
            if (!response.isSuccessful && isServerError(response.code()) && (attempts + 1) <= maxRetries) {
                attempts++
                NativeLogger.error(
                    "Api call error",
                    "Will retrying Api call now, as error encountered in api call, Attempt: ${attempts + 1}, Error code: ${response.code()}",
                    emptyMap()
                )
                delay(delayMillis)
            } else {
                return response
            }
        } catch (e: Exception) {
            // Exceptions use the same attempt budget as 5xx responses. Once it is spent, the
            // current exception is rethrown.
            attempts++
            if (attempts <= maxRetries) {
                NativeLogger.error(
                    "Api call error",
                    "Will retrying Api call now, as error encountered in api call, Attempt: ${attempts + 1}, Exception: ${e.message}",
                    emptyMap()
                )
                delay(delayMillis)
                error = e
            } else {
                throw e
            }
        }
    }
    // This is reached only when no call was made, because every other exit returns or throws
    // inside the loop.
    throw error ?: Exception("Unknown error")
}

private fun isServerError(code: Int) = code in 500..599
