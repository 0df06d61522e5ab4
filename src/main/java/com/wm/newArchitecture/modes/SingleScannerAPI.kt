/*
 * Supplies the barcode capture scanner from the shared view component for single-style modes.
 */
package com.wm.newArchitecture.modes

import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.sdk.WmBelritraAPI

class SingleScannerAPI : WMBelritraAPI {
    override fun getScanner(): WmBelritraAPI = WmComponentImpl.viewComponent.barcodeCapture
}
