package com.wm.barcodescanner;

/**
 * Callback for when a camera scan session times out without a scan.
 */
public interface CameraBarcodeScannerTimeoutListener {
	/**
	 * The callback to call when the camera barcode scanner times out.
	 */
	public void scannerTimedOut();
}
