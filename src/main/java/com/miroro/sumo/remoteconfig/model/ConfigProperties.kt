/*
 * Mutable bundle of what a config fetch needs: environment, identity, token, optional device
 * fields and config names.
 */
package com.miroro.sumo.remoteconfig.model

import android.content.Context

class ConfigProperties(
    var context: Context,
    var environment: ConfigServiceEnvironment,
    var appUUID: String,
    var consumerId: String,
    var authToken: String,
    var sdkVersion: String = "",
    var osDeviceId: String = "",
    var configurationNames: List<String>
)
