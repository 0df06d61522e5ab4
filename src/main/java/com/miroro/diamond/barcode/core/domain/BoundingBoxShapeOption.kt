/*
 * Names the two shapes a bounding box can take.
 */
package com.miroro.diamond.barcode.core.domain

enum class BoundingBoxShapeOption {
    RECTANGLE,
    QUADRILATERAL
}
