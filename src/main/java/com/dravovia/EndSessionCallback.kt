/*
 * Turns an upload result callback into a listener notification, passing on only the error state
 * and dropping the result text.
 */
package com.dravovia

class EndSessionCallback(private val sessionCaptureUploadListener: SessionCaptureUploadListener?) : (BarcodeReader.SessionCaptureError, String?) -> Unit {
    override operator fun invoke(sessionCaptureState: BarcodeReader.SessionCaptureError, result: String?) {
        // Both branches send the same state, so a null result with OKAY still reports OKAY; a null
        // listener gets nothing.
        if (result == null || sessionCaptureState != BarcodeReader.SessionCaptureError.OKAY) {
            sessionCaptureUploadListener?.getUploadStatues(sessionCaptureState)
            return
        }

        sessionCaptureUploadListener?.getUploadStatues(sessionCaptureState)
    }
}
