/*
 * Detection outcomes for none, one or many barcodes, with each string kept private.
 */
package com.wm.wmscanner.modes

enum class ScanMessage(private val type: String) {
    NONE_BARCODE_DETECTED("noneBarcode"),
    SINGLE_BARCODE_DETECTED("singleBarcode"),
    MULTIPLE_BARCODE_DETECTED("multipleBarcode")
}
