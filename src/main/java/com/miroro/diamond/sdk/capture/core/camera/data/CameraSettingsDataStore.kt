/*
 * Stores camera settings in a Preferences DataStore from DataStoreManager and reads them back as
 * CameraSettings. getCameraSettings takes the stored snapshot and replaces its cameraId with a
 * device camera id found through CameraManager. KEY_CAMERA_ID holds a CameraFacing enum name
 * rather than a device id, and a missing or unknown name is treated as the back camera. Each
 * setter makes one atomic edit of its own keys.
 */
package com.miroro.diamond.sdk.capture.core.camera.data

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.miroro.diamond.sdk.capture.core.camera.CameraConfig
import com.miroro.diamond.sdk.capture.core.camera.CameraFacing

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import timber.log.Timber

internal class CameraSettingsDataStore(context: Context) : CameraSettingsRepository {

    /**
     * Keeping the application context means this store never holds on to a shorter-lived Context
     * passed in.
     */
    private val appContext: Context = context.applicationContext
    private val dataStore = DataStoreManager.getCameraSettingsDataStore(appContext)
    private val settingsFlow = dataStore.data

    // Maps the stored facing name to the first camera with that lens facing,
    // falling back to the first available camera, or "0" if there is none.
    private suspend fun resolveActiveCameraId(prefs: Preferences): String {
        val cameraManager = appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // A missing key means no facing was ever saved, so the back camera is the default.
        val facingName = prefs[KEY_CAMERA_ID] ?: CameraFacing.CAMERA_FACING_BACK.name
        val facing = runCatching { CameraFacing.valueOf(facingName) }.getOrElse {
            Timber.e("Failed to resolve stored enum name: $it")
            CameraFacing.CAMERA_FACING_BACK
        }
        val targetLensFacing = when (facing) {
            CameraFacing.CAMERA_FACING_FRONT -> CameraCharacteristics.LENS_FACING_FRONT
            CameraFacing.CAMERA_FACING_BACK -> CameraCharacteristics.LENS_FACING_BACK
            CameraFacing.CAMERA_FACING_EXTERNAL -> CameraCharacteristics.LENS_FACING_EXTERNAL
        }
        // Example: with facing FRONT and ids "0" (back) and "1" (front), the result is "1". With
        // no front camera it is "0", and with an empty id list it is the literal "0". A
        // characteristics lookup that throws counts as no match.
        return cameraManager.cameraIdList.firstOrNull { id ->
            runCatching {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                characteristics.get(CameraCharacteristics.LENS_FACING) == targetLensFacing
            }.getOrDefault(false)
        } ?: cameraManager.cameraIdList.firstOrNull() ?: "0"
    }

    override suspend fun getCameraSettings(): CameraSettings {
        val prefs = settingsFlow.first()
        val resolvedId = resolveActiveCameraId(prefs)
        // Whatever cameraId toCameraSettings produces is replaced below by the resolved device id.
        val base = settingsFlow.map { it.toCameraSettings() }.first()
        return base.copy(cameraId = resolvedId)
    }

    override suspend fun getStoredFacingName(): CameraFacing {
        val facingName = dataStore.data.first()[KEY_CAMERA_ID] ?: CameraFacing.CAMERA_FACING_BACK.name
        // This uses the same back-camera fallback as resolveActiveCameraId but does not log.
        return runCatching { CameraFacing.valueOf(facingName) }.getOrElse { CameraFacing.CAMERA_FACING_BACK }
    }

    override suspend fun setAutoExposure(enable: Boolean) {
        dataStore.edit { it[KEY_ISO_EXPOSURE_TYPE_AUTO] = enable }
    }

    override suspend fun setAutoWhiteBalance(isEnabled: Boolean) {
        dataStore.edit { it[KEY_AUTO_WHITE_BALANCE_ENABLED] = isEnabled }
    }

    override suspend fun setCameraConfig(config: CameraConfig) {
        dataStore.edit {
            val facingName = config.cameraId
            // Only a valid enum name replaces the stored facing. A device id such as "1" leaves
            // the previous value in place, while the size is still written.
            val isValidFacing = runCatching { CameraFacing.valueOf(facingName) }.isSuccess
            if (isValidFacing) {
                it[KEY_CAMERA_ID] = facingName
            }
            it[KEY_CAMERA_SIZE_WIDTH] = config.size.width
            it[KEY_CAMERA_SIZE_HEIGHT] = config.size.height
        }
    }

    override suspend fun setCameraId(cameraId: String) {
        dataStore.edit { it[KEY_CAMERA_ID] = cameraId }
    }

    override suspend fun setCameraLens(cameraLens: Int) {
        // This key is separate from KEY_CAMERA_ID, and resolveActiveCameraId does not read it.
        dataStore.edit { it[KEY_CAMERA_LENS_FACING] = cameraLens }
    }

    override suspend fun setCurrentISO(isoValue: Int) {
        dataStore.edit { it[KEY_ISO_VALUE] = isoValue }
    }

    override suspend fun setExposure(exposureValue: Long) {
        dataStore.edit { it[KEY_EXPOSURE_VALUE] = exposureValue }
    }

    override suspend fun setManualWhiteBalance(whiteBalanceValue: Int) {
        dataStore.edit { it[KEY_MANUAL_WHITE_BALANCE_VALUE] = whiteBalanceValue }
    }

    override suspend fun setTorchEnabled(isEnabled: Boolean) {
        dataStore.edit { it[KEY_CAMERA_TORCH_ENABLED] = isEnabled }
    }

    /**
     * The zoom is stored exactly as given, with no range check here.
     */
    override suspend fun setZoom(zoomValue: Float) {
        dataStore.edit { it[KEY_CAMERA_ZOOM_LEVEL] = zoomValue }
    }
}
