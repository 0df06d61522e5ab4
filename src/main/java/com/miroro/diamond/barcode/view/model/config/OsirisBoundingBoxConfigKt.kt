@file:JvmName("OsirisBoundingBoxConfigKt")

package com.miroro.diamond.barcode.view.model.config

import com.miroro.diamond.barcode.core.domain.BoundingBoxType

/**
 * Converts a string representation of a bounding box type into the corresponding [BoundingBoxType] enum.
 *
 * @param boundingBoxType The string name of the bounding box type (e.g., "BOUNDING_BOX", "FILLED_BOUNDING_BOX", "MARKER").
 * @return The corresponding [BoundingBoxType] enum.
 * @throws Exception If the provided string does not match any known bounding box type.
 */
fun toBoundingBoxType(boundingBoxType: String): BoundingBoxType {
    // Matching is exact and case-sensitive against enum names. For example, "marker" or " MARKER"
    // throws.
    return when (boundingBoxType) {
        BoundingBoxType.BOUNDING_BOX.name -> BoundingBoxType.BOUNDING_BOX
        BoundingBoxType.FILLED_BOUNDING_BOX.name -> BoundingBoxType.FILLED_BOUNDING_BOX
        // Only these three names are accepted. Any other name, including a BoundingBoxType value
        // added later, reaches the plain Exception below, so callers must catch Exception rather
        // than IllegalArgumentException.
        BoundingBoxType.MARKER.name -> BoundingBoxType.MARKER
        else -> throw Exception("Unsupported bounding box type")
    }
}
