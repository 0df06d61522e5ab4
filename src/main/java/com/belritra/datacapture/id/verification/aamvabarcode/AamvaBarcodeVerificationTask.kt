package com.belritra.datacapture.id.verification.aamvabarcode

/**
 * An async task for an [AamvaBarcodeVerificationResult].
 * If successful, you can pass a callback to [doOnVerificationResult] and get the result.
 * Otherwise, you can register a callback on [doOnConnectionFailure] to find out more.
 */
class AamvaBarcodeVerificationTask private constructor() {

    private var onSuccess: (AamvaBarcodeVerificationResult) -> Unit = {}
    private var onFailure: (Throwable) -> Unit = {}

    private var result: AamvaBarcodeVerificationResult? = null
    private var error: Throwable? = null

    internal companion object {
        fun _create() = AamvaBarcodeVerificationTask()
    }

    /**
     * Stores the result and clears any earlier error, then notifies the current success callback;
     * a callback registered later still receives it through doOnVerificationResult.
     */
    fun _setResult(result: AamvaBarcodeVerificationResult) {
        val callback = synchronized(this) {
            this.result = result
            error = null
            onSuccess
        }
        callback.invoke(result)
    }

    /**
     * Mirrors _setResult: the last call wins, so a task holds either a result or an error, never
     * both.
     */
    fun _setError(error: Throwable) {
        val callback = synchronized(this) {
            this.error = error
            this.result = null
            onFailure
        }
        callback.invoke(error)
    }

    /**
     * Replaces any earlier callback rather than adding to it, and fires immediately if the result
     * already arrived, so registering late loses nothing.
     */
    fun doOnVerificationResult(action: (AamvaBarcodeVerificationResult) -> Unit) {
        val current = synchronized(this) {
            onSuccess = action
            result
        }
        current?.let(action)
    }

    /**
     * Same late-registration rule as doOnVerificationResult, for errors.
     */
    fun doOnConnectionFailure(action: (Throwable) -> Unit) {
        val current = synchronized(this) {
            onFailure = action
            error
        }
        current?.let(action)
    }
}
