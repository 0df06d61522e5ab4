/*
 * Listener for pick scanning in which observation start and stop default to no-ops, while
 * implementers must handle scanning session updates and completion.
 */
package com.belritra.datacapture.barcode.pick.capture

public interface BarcodePickScanningListener {

    public fun onObservationStarted(barcodePick: BarcodePick) {}

    public fun onObservationStopped(barcodePick: BarcodePick) {}

    public fun onScanningSessionUpdated(barcodePick: BarcodePick, session: BarcodePickScanningSession)

    public fun onScanningSessionCompleted(
        barcodePick: BarcodePick,
        session: BarcodePickScanningSession
    )
}
