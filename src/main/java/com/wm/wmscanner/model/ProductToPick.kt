/*
 * Describes one product to pick: identifier, quantity, priority, barcodes and progress.
 */
package com.wm.wmscanner.model

data class ProductToPick(
    val productIdentifier: String,
    val pickType: String?,
    val quantityToPick: Int,
    val barcodeList: List<*>?,
    val priority: Int,
    val statusIcon: Boolean,
    val progressPercentage: Int
)
