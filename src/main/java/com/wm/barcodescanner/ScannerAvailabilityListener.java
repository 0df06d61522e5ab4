package com.wm.barcodescanner;

/**
 * A listener which listens for changes in a BarcodeScanner's availability
 * 
 */
public interface ScannerAvailabilityListener {
	/**
	 * Called when a BarcodeScanner's availability changes
	 * 
	 * @param scanner
	 *            The scanner whose availability changed
	 * @param isAvailable
	 *            True if the scanner is available, false otherwise
	 */
	void scannerAvailabilityChanged(BarcodeScanner scanner, boolean isAvailable);
}
