/*
 * Maps a ScannerViewType to the wrapper that fetches its scanner.
 */
package com.wm.newArchitecture.modes

object BelritraAPIProvider {

    fun createScannerAPI(scannerType: ScannerViewType): WMBelritraAPI {
        // The exhaustive when needs a branch per enum value; SINGLE, CONTINUOUS and NONE share
        // SingleScannerAPI.
        return when (scannerType) {
            ScannerViewType.SINGLE_SCANNER -> SingleScannerAPI()
            ScannerViewType.CONTINUOUS_SCANNER -> SingleScannerAPI()
            ScannerViewType.MULTI_SCANNER -> MultiScannerAPI()
            ScannerViewType.ID_SCANNER -> IdCaptureAPI()
            ScannerViewType.SPARK_SCANNER -> SparkScanAPI()
            ScannerViewType.NONE -> SingleScannerAPI()
        }
    }
}
