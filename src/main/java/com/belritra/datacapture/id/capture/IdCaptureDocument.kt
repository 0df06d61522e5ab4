package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

interface IdCaptureDocument {
    val documentType: IdCaptureDocumentType
    val region: IdCaptureRegion

    /**
     * True only for DriverLicense instances, including their subclasses.
     */
    fun isDriverLicense(): Boolean = this is DriverLicense
}
