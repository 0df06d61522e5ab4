/*
 * Carries an id, payload entries that may be null, and an optional pick state.
 */
package com.wm.wmscanner.model

data class ScannerOutput(
    val id: Int,
    val payloadDataList: List<PayloadData?>,
    private val isViewVisible: Boolean,
    val barcodePickState: String? = null
)
