package com.wm.barcodescanner;

import android.content.Context;
import android.view.KeyEvent;

/**
 * A barcode scanner
 * 
 */
public interface BarcodeScanner {
	/**
	 * Initialize the scanner object with the current application context
	 * 
	 * @param context
	 *            The application context
	 */
	public void init(Context context);

	/**
	 * @return True if the scanner is available on this device, false otherwise
	 */
	boolean isAvailable();

	/**
	 * Set the listener to trigger if this scanner becomes available
	 * 
	 * @param listener
	 *            The listener to be triggered
	 */
	void setScannerAvailabilityListener(ScannerAvailabilityListener listener);

	/**
	 * @param enabled
	 *            boolean indicating if this scanner is the current scanner or not
	 */
	void setIsCurrentScanner(boolean enabled);

	/**
	 * Disables the scanner from receiving scan events
	 */
	void disableScanner();

	/**
	 * Enables the scanner to receive scan events
	 */
	void enableScanner();

	/**
	 * Passes volume button events to the scanner
	 * 
	 * @param event
	 *            The key event
	 * @return True if the key event was from the volume buttons, false otherwise
	 */
	boolean scanByVolumeButtons(KeyEvent event);

	/**
	 * Set the recipient of barcode scans from this scanner
	 * 
	 * @param scanReceiver
	 *            The listener where barcode scans should be sent by this scanner
	 */
	void setBarcodeScanReceiver(BarcodeScanReceiver scanReceiver);

	/**
	 * Sets whether GS1 barcodes are returned unprocessed
	 * 
	 * @param setToUnProcessed
	 *            true to return GS1 barcodes unprocessed
	 */
	void setGS1BarcodeToUnprocessed(Boolean setToUnProcessed);

	/* Returns the scanner device type */
	public BarcodeScannerType getScannerType();
}
