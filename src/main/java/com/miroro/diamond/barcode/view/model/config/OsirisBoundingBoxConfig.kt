package com.miroro.diamond.barcode.view.model.config

import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData

/**
 * Configuration for displaying barcode bounding boxes.
 *
 * This data class aggregates configuration aspects for bounding box rendering,
 * including overlay data, fill color, shape, and the type of visual highlight.
 *
 * @property boundingBoxOverlayData The data model containing the bounding boxes to draw.
 * @property fillColor An optional color integer to apply a fill effect inside the bounding box.
 * @property boundingBoxShape The geometric shape to use for drawing the box (e.g., RECTANGLE).
 * @property boundingBoxType The visual style of the box (bounding box, filled bounding box, or marker).
 */
data class OsirisBoundingBoxConfig(
    val boundingBoxOverlayData: BoundingBoxOverlayData,
    val fillColor: Int? = BoundingBoxColorOptions.YELLOW.colorHex,
    val boundingBoxShape: BoundingBoxShapeOption = BoundingBoxShapeOption.RECTANGLE,
    val boundingBoxType: BoundingBoxType = BoundingBoxType.BOUNDING_BOX
)
