/*
 * Fixed title choices, each carrying its label text as a constant.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

/**
 * Titles shown over a bounding box; titleVal is the text shown and stored.
 */
enum class BoundingBoxTitleOptions(val titleVal: String) {
    SELECTED("Selected"),
    CLEARANCE("Clearance")
}
