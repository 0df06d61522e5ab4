/*
 * Turns the camera preference store into a CameraSettings value. Each setting has a typed
 * DataStore key and a default. toCameraSettings reads every key and falls back to that setting's
 * default when the key is absent.
 */
package com.miroro.diamond.sdk.capture.core.camera.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.miroro.diamond.sdk.capture.core.camera.ImageSize

// Preference keys for the stored camera settings
val KEY_CAMERA_ZOOM_LEVEL = floatPreferencesKey("camera_zoom_level")
/**
 * The stored key name differs from the val name. Changing the string would hide values already
 * saved under the old name, so reads would fall back to the default.
 */
val KEY_ISO_EXPOSURE_TYPE_AUTO = booleanPreferencesKey("iso_exposure_type")
val DEFAULT_ISO_EXPOSURE_TYPE_AUTO = true
val KEY_ISO_VALUE = intPreferencesKey("iso_value")
val KEY_EXPOSURE_VALUE = longPreferencesKey("exposure_value")
val KEY_MANUAL_WHITE_BALANCE_VALUE = intPreferencesKey("manual_white_balance_value")
val KEY_CAMERA_ID = stringPreferencesKey("camera_id")
val KEY_CAMERA_SIZE_WIDTH = intPreferencesKey("camera_size_width")
val KEY_CAMERA_SIZE_HEIGHT = intPreferencesKey("camera_size_height")
val KEY_CAMERA_TORCH_ENABLED = booleanPreferencesKey("is_torch_enabled")
val KEY_CAMERA_LENS_FACING = intPreferencesKey("camera_lens_facing")
val KEY_AUTO_WHITE_BALANCE_ENABLED = booleanPreferencesKey("is_auto_white_balance_enabled")

const val DEFAULT_CAMERA_ID = "0"
const val DEFAULT_CAMERA_TORCH_ENABLED = false
const val DEFAULT_CAMERA_LENS = 1
/**
 * Width and height are stored under separate int keys and rebuilt into one ImageSize on read. Each
 * falls back on its own, so a store holding only a width gives a size whose height is -1.
 */
const val DEFAULT_CAMERA_SIZE_WIDTH = -1
const val DEFAULT_CAMERA_SIZE_HEIGHT = -1
const val DEFAULT_ISO_VALUE = 200
const val DEFAULT_EXPOSURE_VALUE = 200_000L
const val DEFAULT_AUTO_WHITE_BALANCE = true
const val DEFAULT_MANUAL_WHITE_BALANCE_VALUE = 0

const val DEFAULT_ZOOM_LEVEL = 1.5f

// Helper function to map DataStore Preferences to CameraSettings
internal fun Preferences.toCameraSettings(): CameraSettings {
    // No missing key can fail here, since every field uses an elvis fallback. For example, a store
    // holding only camera_zoom_level 2.0 yields zoom 2.0 with every other field at its default.
    return CameraSettings(
        cameraZoomLevel = this[KEY_CAMERA_ZOOM_LEVEL] ?: DEFAULT_ZOOM_LEVEL,
        isCameraAutoExposureEnabled = this[KEY_ISO_EXPOSURE_TYPE_AUTO] ?: DEFAULT_ISO_EXPOSURE_TYPE_AUTO,
        cameraIso = this[KEY_ISO_VALUE] ?: DEFAULT_ISO_VALUE,
        cameraExposure = this[KEY_EXPOSURE_VALUE] ?: DEFAULT_EXPOSURE_VALUE,
        cameraId = this[KEY_CAMERA_ID] ?: DEFAULT_CAMERA_ID,
        torchEnabled = this[KEY_CAMERA_TORCH_ENABLED] ?: DEFAULT_CAMERA_TORCH_ENABLED,
        autoWhiteBalanceEnabled = this[KEY_AUTO_WHITE_BALANCE_ENABLED] ?: DEFAULT_AUTO_WHITE_BALANCE,
        cameraLensFacing = this[KEY_CAMERA_LENS_FACING] ?: DEFAULT_CAMERA_LENS,
        imageResolution = ImageSize(
            width = this[KEY_CAMERA_SIZE_WIDTH] ?: DEFAULT_CAMERA_SIZE_WIDTH,
            height = this[KEY_CAMERA_SIZE_HEIGHT] ?: DEFAULT_CAMERA_SIZE_HEIGHT
        ),
        cameraWhiteBalance = this[KEY_MANUAL_WHITE_BALANCE_VALUE] ?: DEFAULT_MANUAL_WHITE_BALANCE_VALUE
    )
}
