/*
 * Receives each accepted scan as value, readable type, time and symbology.
 */
package com.wm.newArchitecture.sdk.belritra.sparkScan

import com.belritra.datacapture.barcode.data.Symbology

interface ScanResultListener {
    fun onScanResult(scanValue: String, scanType: String, time: Long, code: Symbology)
}
