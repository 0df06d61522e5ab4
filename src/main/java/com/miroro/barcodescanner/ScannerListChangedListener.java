/*
 * Callback contract for receiving a changed list of barcode scanners.
 */
package com.miroro.barcodescanner;

import java.util.List;

public interface ScannerListChangedListener
{
    void scannerListChanged(List<BarcodeScanner> arrayList);
}
