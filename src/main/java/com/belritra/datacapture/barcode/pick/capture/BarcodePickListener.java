/*
 * Callback interface notified when a BarcodePick starts or stops observing and when its session
 * updates.
 */
package com.belritra.datacapture.barcode.pick.capture;

public interface BarcodePickListener {
  void onObservationStarted(BarcodePick barcodePick);

  void onObservationStopped(BarcodePick barcodePick);

  void onSessionUpdated(BarcodePick barcodePick, BarcodePickSession session);
}
