/*
 * Holds a store's settings as Jackson reads them from JSON, with every field optional so that a
 * partial payload still yields an object in which absent values read as null.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unrecognized JSON keys are skipped instead of failing deserialization; the Any? fields take
 * whatever JSON shape arrives, so callers must check the runtime type before using them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StoreConfig(
    val storeId: Int? = null,
    val valid: Boolean? = null,
    val heartbeatInLocation: Boolean? = null,
    val heartBeatInUser: Boolean? = null,
    val useBackgroundService: Boolean? = null,
    val backgroundServiceTimeout: Int? = null,
    val positioningSessionTimeout: Int? = null,
    val supportedEventList: String? = null,
    val bluedotEnabled: Boolean? = null,
    val mapType: String? = null,
    val sessionRefreshTime: Int? = null,
    val analytics: Boolean? = null,
    val heartbeatInterval: Long? = null,
    val batchInterval: Long? = null,
    val offset: Offset? = null,
    val geofenceRadius: Any? = null,
    val latitude: Any? = null,
    val longitude: Any? = null,
    val createdAt: Any? = null,
    val updatedAt: Any? = null,
    val dynamicMapEnabled: Boolean? = null,
    val androidMapCache: Boolean? = null,
    val zoomControlEnabled: Boolean? = null,
    val errorScreensEnabled: Boolean? = null,
    val dynamicMapRotationEnabled: Boolean? = null,
    val spinnerEnabled: Boolean? = null,
    val navigation: Navigation? = null,
    val mapUi: MapUi? = null,
    val pins: Pins? = null,
)
