/*
 * Defines what every scanner supplies to its host: init with a context, report availability,
 * accept a scan receiver and an availability listener, and switch scanning and GS1 handling.
 */
package com.miroro.barcodescanner;

import android.content.Context;
import android.view.KeyEvent;

public interface BarcodeScanner {
    void enableScanner();
    void disableScanner();
    boolean scanByVolumeButtons(KeyEvent event);
    void setIsCurrentScanner(boolean value);
    boolean isAvailable();
    void init(Context ctx);
    void setBarcodeScanReceiver(BarcodeScanReceiver barcodeReceiver);
    void setScannerAvailabilityListener (ScannerAvailabilityListener listener);
    BarcodeScannerType getScannerType();
    void setGS1BarcodeToUnprocessed(Boolean setGS1BarcodeToUnprocessed);
}
