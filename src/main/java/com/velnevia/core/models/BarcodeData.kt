package com.velnevia.core.models

import android.graphics.PointF

/**
 * barcode data to be send to host wrapped application
 */
data class BarcodeData(
    /**
     * Type of barcode eg. upc, cmd etc.
     */
    val type: String,

    /**
     * Value of scanned barcode
     */
    var value: String,

    /**
     * Coordinate of barcode corners eg.
     * [270, 89], [287, 170], [125, 241], [109, 159]
     */
    val corners: List<PointF>?,
)
