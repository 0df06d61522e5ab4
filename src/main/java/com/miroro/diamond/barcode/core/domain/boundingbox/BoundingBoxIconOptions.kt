package com.miroro.diamond.barcode.core.domain.boundingbox

enum class BoundingBoxIconOptions {
    PLUS_ICON,
    QUESTION_ICON
}
