/*
 * Writes the VPN ping interval in milliseconds unchanged, either directly or through a lambda that
 * captures the value for later.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setVpnPingIntervalInMS(intervalInMs: Long) {
    this[KEY_VPN_PING_INTERVAL_IN_MS] = intervalInMs
}

internal fun saveVpnPingIntervalInMSTransform(intervalInMs: Long): suspend (MutablePreferences) -> Unit =
    { it.setVpnPingIntervalInMS(intervalInMs) }
