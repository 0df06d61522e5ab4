package com.miroro.sso.service.service

import com.miroro.sso.service.handlers.TokenTranslation

/**
 * Translates a PingFed access token into an IAM token for the given environment.
 */
interface WMTokenTranslation {
    suspend fun getIAMTokenFromPingToken(pingToken: String, tokenTranslationHandler: TokenTranslation, env: String)
}
