/*
 * Delivers an IAM token with its expiry value to onIAMTokenReceived, or a failure to onError. An
 * implementer overrides at least one onError form, because the two defaults only call each other.
 */
package com.miroro.sso.service.handlers

/**
 * Receives an IAM token or an error; an error is reported as a message or a throwable, and each
 * form hands on to the other unless it is overridden.
 */
interface IamTokenCallback {
    fun onIAMTokenReceived(iamToken: String, expiresAt: Long)

    fun onError(msg: String) {
        onError(Throwable(msg))
    }

    fun onError(t: Throwable) {
        onError(t.message ?: t.toString())
    }
}
