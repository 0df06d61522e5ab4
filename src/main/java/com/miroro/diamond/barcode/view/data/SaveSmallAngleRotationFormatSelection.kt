/*
 * Stores the small-angle rotation format under the decoder hint key as the enum name string. The
 * transform function wraps the same write in a lambda that performs it when given preferences.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.SmallAngleRotationFormat

internal suspend fun MutablePreferences.setSmallAngleRotationFormatSelection(format: SmallAngleRotationFormat) {
    this[KEY_DECODER_SMALL_ANGLE_ROTATION_HINT_FORMAT] = format.name
}

internal fun saveSmallAngleRotationFormatSelectionTransform(format: SmallAngleRotationFormat): suspend (MutablePreferences) -> Unit =
    { it.setSmallAngleRotationFormatSelection(format) }
