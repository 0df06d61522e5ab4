/*
 * Holds the optional display settings for one bounding-box overlay, and every field defaults to
 * null.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

data class BoundingBoxOverlayData(
    val title: String? = null,
    val image: String? = null,
    val colorValue: Int? = null,
    val strokeValue: Int? = null,
    val titleBackgroundColor: Int? = null,
    val titleColor: Int? = null
)
