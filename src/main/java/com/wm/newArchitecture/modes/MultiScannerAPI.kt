/*
 * Supplies the barcode tracking scanner from the shared view component for MULTI_SCANNER mode.
 */
package com.wm.newArchitecture.modes

import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.sdk.WmBelritraAPI

class MultiScannerAPI : WMBelritraAPI {
    override fun getScanner(): WmBelritraAPI = WmComponentImpl.viewComponent.barcodeTracking
}
