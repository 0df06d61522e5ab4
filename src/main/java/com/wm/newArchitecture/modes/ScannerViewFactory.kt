/*
 * Resolves a scanner mode string, trimmed and compared case-sensitively with ScannerViewType.type
 * values. It returns either a view taken from the given view component or the enum itself.
 */
package com.wm.newArchitecture.modes

import com.wm.newArchitecture.di.WmViewComponent
import com.wm.newArchitecture.view.base.WmScannerView

object ScannerViewFactory {

    fun createScanner(viewComponent: WmViewComponent, scannerType: String?): WmScannerView {
        // Null, "none" and unknown strings fall back to the single scanner view. For example, "
        // multi " trims to "multi" and selects multiScannerView, while "MULTI" falls back.
        return when (scannerType?.trim()) {
            ScannerViewType.SINGLE_SCANNER.type -> viewComponent.singleScannerView
            ScannerViewType.CONTINUOUS_SCANNER.type -> viewComponent.continuousView
            ScannerViewType.MULTI_SCANNER.type -> viewComponent.multiScannerView
            ScannerViewType.ID_SCANNER.type -> viewComponent.IDScannerView
            ScannerViewType.SPARK_SCANNER.type -> viewComponent.sparkScanView
            else -> viewComponent.singleScannerView // Default fallback
        }

    }

    fun getScannerViewType(scannerType: String?): ScannerViewType {
        // Unmatched input here defaults to CONTINUOUS_SCANNER, so a null type gives the single
        // view but the continuous enum. NONE is never returned.
        return when (scannerType?.trim()) {
            ScannerViewType.SINGLE_SCANNER.type -> ScannerViewType.SINGLE_SCANNER
            ScannerViewType.CONTINUOUS_SCANNER.type -> ScannerViewType.CONTINUOUS_SCANNER
            ScannerViewType.MULTI_SCANNER.type -> ScannerViewType.MULTI_SCANNER
            ScannerViewType.ID_SCANNER.type -> ScannerViewType.ID_SCANNER
            ScannerViewType.SPARK_SCANNER.type -> ScannerViewType.SPARK_SCANNER
            else -> ScannerViewType.CONTINUOUS_SCANNER
        }
    }
}
