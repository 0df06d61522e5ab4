/*
 * Capture modes used by WmSDKManager's getter and setter, with each string kept private.
 */
package com.wm.wmscanner.modes

enum class CaptureMode(private val type: String) {
    SINGLE_SCANNER("singleScanner"),
    MULTI_SCANNER("multiScanner"),
    BARCODE_PICK("barcodePick")
}
