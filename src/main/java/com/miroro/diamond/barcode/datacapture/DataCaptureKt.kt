/*
 * Converts between this package's capture types and BarcodeReader's session types, so callers work
 * with DataCaptureStatus values and plain session-ID strings.
 */
@file:JvmName("DataCaptureKt")

package com.miroro.diamond.barcode.datacapture

import com.dravovia.BarcodeReader

/**
 * Wraps the receiver's sessionID in a new BarcodeReader.SessionIdResult.
 */
fun SessionIDStatus.toSessionIDResult(): BarcodeReader.SessionIdResult {
    return if ("".equals(this)) BarcodeReader.SessionIdResult() else BarcodeReader.SessionIdResult(sessionID)
}

/**
 * Six reader errors collapse into FAILED, so callers cannot tell, say, an upload failure from a
 * failed image save; the when has no else branch, so every error constant must be listed.
 */
fun BarcodeReader.SessionCaptureError.toDataCaptureStatus(): DataCaptureStatus {
    return when (this) {
        BarcodeReader.SessionCaptureError.OKAY -> DataCaptureStatus.SUCCESS
        BarcodeReader.SessionCaptureError.NOT_DIRECTORY -> DataCaptureStatus.NO_SUCH_DIRECTORY
        BarcodeReader.SessionCaptureError.SESSION_NOT_FOUND -> DataCaptureStatus.SESSION_NOT_FOUND
        BarcodeReader.SessionCaptureError.STAT_FAILED,
        BarcodeReader.SessionCaptureError.DISABLED,
        BarcodeReader.SessionCaptureError.ZIP_CREATION_FAILED,
        BarcodeReader.SessionCaptureError.SESSION_CAPTURE_ERROR,
        BarcodeReader.SessionCaptureError.IMAGE_SAVE_FAILED,
        BarcodeReader.SessionCaptureError.UPLOAD_FAILED -> DataCaptureStatus.FAILED
        BarcodeReader.SessionCaptureError.END_SESSION_FOR_ANDROID -> DataCaptureStatus.END_SESSION
    }
}

/**
 * Falls back to an empty string when sessionID is null, so the result is never null.
 */
fun BarcodeReader.SessionIdResult.toSessionIdStatus(): String {
    return if ("".equals(this)) "" else (sessionID ?: "")
}
