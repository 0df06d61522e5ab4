/*
 * Sealed hierarchy of scan outcomes: a capture with parsed fields and grouped entries, a failure
 * tied to a document number, or completion.
 */
package com.wm.newArchitecture.model

import com.belritra.datacapture.id.data.CapturedId
import java.util.HashMap

sealed class ScanResultEvent {
    data class CaptureResult(
        val entries: HashMap<String, List<Entry>>,
        val fullName:String,
        val dateOfBirth: String,
        val dateOfExpiry: String,
        val needsBackScan: Boolean,
        val documentNumber:String,
        val type:String,
        val scanType:String
    ) : ScanResultEvent() {
        /**
         * Entry is a plain class, not a data class, so when CaptureResult equality compares the
         * entries map, entries match only by identity.
         */
        class Entry(val key: String, val value: String)
    }
    data class CaptureFailure(val documentNumber:String,val code: String?, val description: String?) : ScanResultEvent()
    data class ScanComplete(val captureId: CapturedId?) : ScanResultEvent()
}
