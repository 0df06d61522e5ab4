/*
 * Aisle and department fields are mutable, while the detection width and height percentages stay
 * fixed.
 */
package com.velnevia.core.models

data class ScannerContext(
    var deptId: List<Number>,
    var aisle: String,
    var aisleStartedAt: Long,
    var aisleSessionId: String,
    val detectWidthPercentage: Int,
    val detectHeightPercentage: Int
)
