package com.miroro.calling.libs.network

/**
 * Every outcome is one of four fixed cases, so a `when` over an ApiResult needs no else branch.
 * Success alone carries data; the others are typed as ApiResult<Nothing> so they fit any
 * ApiResult<T>. Error holds a code, Failure a Throwable.
 */
sealed class ApiResult<out T> {
    /**
     * Represents a successful operation.
     *
     * @param data The data returned by the operation.
     */
    data class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * Represents a failed operation with an error message.
     *
     * @param errorCode The error code associated with the failure.
     * @param errorMsg The error message associated with the failure.
     */
    data class Error(val errorCode: Int, val errorMsg: String) : ApiResult<Nothing>()

    /**
     * Represents a failed operation with an error message and a cause.
     *
     * @param errorMsg The error message associated with the failure.
     * @param cause The underlying cause of the failure.
     */
    data class Failure(val errorMsg: String, val cause: Throwable) : ApiResult<Nothing>()

    /**
     * Represents a loading state.
     *
     * @param info Additional information about the loading state.
     */
    data class Loading(val info: String) : ApiResult<Nothing>()
}
