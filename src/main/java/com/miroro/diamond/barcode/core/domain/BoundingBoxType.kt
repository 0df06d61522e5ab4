/*
 * Names the three ways a found barcode can be marked.
 */
package com.miroro.diamond.barcode.core.domain

enum class BoundingBoxType {
    BOUNDING_BOX,
    FILLED_BOUNDING_BOX,
    MARKER
}
