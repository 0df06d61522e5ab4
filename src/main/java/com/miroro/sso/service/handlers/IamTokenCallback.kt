package com.miroro.sso.service.handlers

/**
 * Receives an IAM token or an error; an error is reported as a message or a throwable. A message
 * hands on to the throwable form unless it is overridden; the throwable form does nothing unless
 * it is overridden.
 */
interface IamTokenCallback {
    fun onIAMTokenReceived(iamToken: String, expiresAt: Long)

    fun onError(msg: String) {
        onError(Throwable(msg))
    }

    fun onError(t: Throwable) {
    }
}
