package com.wm.barcodescanner;

import android.app.Activity;

import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;
import com.wm.wmlogger.WmScannerLogger;

/**
 * A scanner that shows a camera view, with feedback, logging and timeout hooks.
 */
public interface CameraBarcodeScanner extends BarcodeScanner {

	/**
	 * Shows the camera scanner, as opposed to the picture-in-picture overload with a height
	 * fraction.
	 */
	public void showCameraScanner(Activity activity);

	/**
	 * Shows camera in picture in picture mode
	 * 
	 * @param activity
	 *            The activity which is showing the scanner
	 * @param percentOfWindowHeightToUse
	 *            The percent of the screen height to use for the camera. for example input 0.25 for 25% of the phone height.
	 */
	public void showCameraScanner(Activity activity, Double percentOfWindowHeightToUse);

	/**
	 * Sets whether UPC-E barcodes are returned unprocessed
	 * @param setToUnProcessed
	 */
	public void setUPCEValueToUnProcessed(Boolean setToUnProcessed);

	/**
	 * Instructs the scanner to use the passed feedback configuration for successful scans.
	 */
	public void enableScanFeedback(Activity activity, HapticsFeedbackConfig feedbackTypes);

	/**
	 * Disables the scan feedback that is configured via: {@link #enableScanFeedback(Activity, HapticsFeedbackConfig)}.
	 */
	public void disableScanFeedback();

	/*
	 * sets the logger used by the scanner.
	 */
	void setWMLogger(WmScannerLogger mLogger);

	/**
	 * Set the CameraBarcodeScannerTimeoutListener on the camera barcode scanner.
	 * @param cameraBarcodeScannerTimeoutListener
	 */
	void setCameraScannerTimedOutListener(CameraBarcodeScannerTimeoutListener cameraBarcodeScannerTimeoutListener);
}
