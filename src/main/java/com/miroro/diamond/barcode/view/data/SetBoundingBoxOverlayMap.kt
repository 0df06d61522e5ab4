/*
 * Stores a serialized bounding-box overlay map in preferences and packages that write as a suspend
 * transform that can be run later.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Set the serialized BoundingBox Overlay map
 */
internal suspend fun MutablePreferences.setBoundingBoxOverlayMap(overlayMap: String) {
    this[KEY_BOUNDING_BOX_BARCODE_OVERLAY_MAP] = overlayMap
}

/**
 * Nothing is written until the returned lambda runs, which then overwrites any previous map
 * string.
 */
internal fun updateSingleBarcodeOverlayTransform(overlayMap: String): suspend (MutablePreferences) -> Unit =
    { it.setBoundingBoxOverlayMap(overlayMap) }
