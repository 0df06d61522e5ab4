/*
 * Immutable record of one decoded barcode: format, text value, optional placement.
 */
package com.miroro.diamond.barcode.core.domain

data class Barcode(
    val format: BarcodeFormat,
    val location: Location?,
    val barcodePosition: BarcodePosition?= null,
    val value: String,
    val usedOD: Boolean = false
)
