/*
 * Four corner points of a detected barcode plus its orientation value.
 */
package com.miroro.diamond.barcode.core.domain

import android.graphics.Point

data class BarcodePosition(
    val topLeft: Point,
    val topRight: Point,
    val bottomLeft: Point,
    val bottomRight: Point,
    val orientation: Double
)
