// Stand-in for the data capture SDK's DataCaptureOverlay (closed SDK, not served).
package com.belritra.datacapture.core.ui.overlay

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay

interface DataCaptureOverlay {
    fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay
}
