// Stand-in for the data capture SDK's DataCaptureMode (closed SDK, not served).
package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode

interface DataCaptureMode {
    val dataCaptureContext: DataCaptureContext?

    fun _setDataCaptureContext(context: DataCaptureContext?)

    fun _dataCaptureModeImpl(): NativeDataCaptureMode
}
