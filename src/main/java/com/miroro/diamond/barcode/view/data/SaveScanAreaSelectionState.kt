/*
 * Stores the chosen scan area under its key as the enum constant's name, so renaming a constant
 * changes the stored string.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.ScanArea

internal suspend fun MutablePreferences.setScanAreaSelectionState(scanArea: ScanArea) {
    this[KEY_SCAN_AREA] = scanArea.name
}

internal fun saveScanAreaSelectionStateTransform(scanArea: ScanArea): suspend (MutablePreferences) -> Unit =
    { it.setScanAreaSelectionState(scanArea) }
