package com.miroro.barcodescanner;

/**
 * Single sink for decoded barcodes from any scanner.
 */
public interface BarcodeScanReceiver {
    //Use to notify the plugin of a scan from any scanner including camera
    void barcodeScanReceived(String barcodeData, String barcodeSymbology);
}
