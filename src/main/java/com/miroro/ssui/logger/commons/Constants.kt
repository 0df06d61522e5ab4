package com.miroro.ssui.logger.commons

/**
 * Keys of the fixed UserInfo and SessionInfo fields (see their getValue).
 */
object Constants {
    @JvmField
    val USER_INFO_KEYS = listOf("userId", "country", "market", "storeNumber")

    @JvmField
    val SESSION_INFO_KEYS = listOf("sessionId", "sessionStartTime")
}
