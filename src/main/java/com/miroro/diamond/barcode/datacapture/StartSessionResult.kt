/*
 * Pairs a mutable session ID with a status, and both default to null.
 */
package com.miroro.diamond.barcode.datacapture

data class StartSessionResult(
    var sessionID: String? = null,
    var status: DataCaptureStatus? = null
)
