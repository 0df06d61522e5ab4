/*
 * Colour choices for bounding boxes; toInt keeps the 32 bits of each over-large hex literal as a
 * signed Int.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

/**
 * Bounding box colours as ARGB ints.
 */
enum class BoundingBoxColorOptions(val colorHex: Int) {
    YELLOW(0xFFFFC220.toInt()),
    BLUE(0xFF0071DC.toInt()),
    WHITE(0xFFFFFFFF.toInt())
}
