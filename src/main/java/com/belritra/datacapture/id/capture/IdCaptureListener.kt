package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason

/**
 * The listener of [IdCapture] that is called back whenever an ID is captured or rejected.
 **/
interface IdCaptureListener {

    /**
     * This callback is invoked whenever an ID is successfully captured.
     * @param idCapture The [IdCapture] instance that captured the ID.
     * @param id The [CapturedId] containing the newly identified ID data.
     */
    fun onIdCaptured(idCapture: IdCapture, id: CapturedId)

    /**
     * This callback is invoked whenever an ID is rejected.
     * @param idCapture The [IdCapture] instance that processed the ID.
     * @param id The [CapturedId] containing the newly identified ID data. `null` if
     *           the capture was unsuccessful.
     * @param rejectionReason The [RejectionReason] describing the reason for the rejection.
     */
    fun onIdRejected(
        idCapture: IdCapture,
        id: CapturedId?,
        rejectionReason: RejectionReason
    )
}
