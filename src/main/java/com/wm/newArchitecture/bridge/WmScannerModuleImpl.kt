/*
 * Stores a licence and an SDK type beside one shared capture context. setScannerLicence stores the
 * licence and replaces the context at once, initialiseSDK recreates the context only when a
 * licence is already stored, and reads create it lazily.
 */
package com.wm.newArchitecture.bridge

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.modes.SDKTypes

/**
 * Process-wide holder for the Belritra DataCaptureContext; reads and creation are synchronized on
 * this object.
 */
object WmScannerModuleImpl {

    private var dataCaptureContext: DataCaptureContext? = null

    private var belritraLicence: String? = null

    private var sdkType: SDKTypes? = null

    /**
     * A read before any licence is set creates the context without a stored licence, and that
     * context stays until a licence call replaces it.
     */
    val dataCaptureContextInstance: DataCaptureContext?
        get() = synchronized(this) {
            if (null == dataCaptureContext) {
                dataCaptureContext = BelritraCore.getDataCaptureContextInstance(belritraLicence.orEmpty())
            }
            dataCaptureContext
        }

    private fun createDataCaptureContext(licence: String) {
        synchronized(this) {
            dataCaptureContext = BelritraCore.getDataCaptureContextInstance(licence)
        }
    }

    fun initialiseSDK(sdkType: SDKTypes) {
        this.sdkType = sdkType
        belritraLicence?.let { createDataCaptureContext(it) }
    }

    fun setScannerLicence(license: String) {
        belritraLicence = license
        createDataCaptureContext(license)
    }
}
