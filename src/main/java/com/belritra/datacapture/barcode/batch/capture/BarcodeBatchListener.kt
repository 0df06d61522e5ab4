/*
 * Callbacks for a batch capture mode; start and stop default to doing nothing, so implementers
 * only need to handle session updates.
 */
package com.belritra.datacapture.barcode.batch.capture

import com.belritra.datacapture.core.data.FrameData

interface BarcodeBatchListener {

    fun onObservationStarted(barcodeBatch: BarcodeBatch) = Unit

    fun onObservationStopped(barcodeBatch: BarcodeBatch) = Unit

  fun onSessionUpdated(barcodeBatch: BarcodeBatch, session: BarcodeBatchSession, data: FrameData)
}
