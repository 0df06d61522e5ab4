/*
 * Marker colours; toInt keeps the bits of each over-large hex literal as a signed Int.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

/**
 * Colours of the marker on a selected barcode, as ARGB ints.
 */
enum class BoundingBoxSelectedMarkerOptions(val colorHex: Int) {
    GREEN(0xFF2A8703.toInt()),
    RED(0xFFEA1100.toInt()),
    BLACK(0xFF000000.toInt())
}
