/*
 * Callback contract for reporting that a barcode scanner became available or unavailable.
 */
package com.miroro.barcodescanner;

public interface ScannerAvailabilityListener
{
    public abstract void scannerAvailabilityChanged(BarcodeScanner scanner, boolean isAvailable);
}
