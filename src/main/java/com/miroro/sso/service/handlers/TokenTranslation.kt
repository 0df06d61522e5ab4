/*
 * Reports either a token with its expiresAt value or the exception that stopped it.
 */
package com.miroro.sso.service.handlers

interface TokenTranslation {
    fun onSuccess(token: String, expiresAt: Long)

    fun onError(e: Exception)
}
