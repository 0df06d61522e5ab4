/*
 * Sealed scan result whose only case is success, holding value, type, timestamp and symbology.
 */
package com.wm.newArchitecture.model

import com.belritra.datacapture.barcode.data.Symbology

sealed class WmScanResult {
    data class ScanSuccess(
        val scanValue:String,
        val scanType:String,
        val outputTimeStamp:Long,
        val symbology:Symbology
        ):WmScanResult()


}
