// Stand-in for the native core's overlay handle (no native engine), and the SDK's check that a
// mode and a view belong to the same context.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.ui.DataCaptureView

open class NativeDataCaptureOverlay

fun checkAttachedToSameDataCaptureContext(mode: DataCaptureMode, view: DataCaptureView?, lazyMessage: () -> Any) {
    val viewContext = view?.dataCaptureContext ?: return
    val modeContext = mode.dataCaptureContext ?: return
    require(viewContext === modeContext, lazyMessage)
}
