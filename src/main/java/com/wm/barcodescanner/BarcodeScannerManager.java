package com.wm.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses at most one laser scanner and one camera scanner. It also adopts a laser scanner that
 * becomes available later.
 */
public class BarcodeScannerManager implements ScannerAvailabilityListener {

	private BarcodeScanner laserScanner;
	private CameraBarcodeScanner cameraScanner;
	private List<BarcodeScanner> scanners;
	private BarcodeScanReceiver scanReceiver;
	private ScannerListChangedListener listChangedListener;

	/**
	 * Returns a list of available barcode scanners,
	 * initializing each candidate scanner
	 * 
	 * @param parentActivity
	 *            the parent activity the scanner will be starting from use HOST app activity
	 * @param appContext
	 *            use HOST app Context as context
	 * @param scanReceiver
	 *            the receiver listening for the scans
	 * @param listChangedListener
	 *            a listener which is called whenever a new scanner becomes
	 *            available
	 * 
	 * @return a list of available barcode scanners
	 */
	public List<BarcodeScanner> getBarcodeScanners(
			Activity parentActivity,
			Context appContext,
			BarcodeScanReceiver scanReceiver,
			ScannerListChangedListener listChangedListener) {
		// The list is reused across calls, so scanners already found stay in it and repeated calls
		// can append duplicates.
		if (scanners == null) {
			scanners = new ArrayList<BarcodeScanner>();
		}

		// Init new scannerList
		initScannerList(parentActivity, appContext, scanReceiver, listChangedListener);

		return scanners;
	}

	@SuppressWarnings("unchecked")
	private void initScannerList(
			Activity parentActivity,
			Context context,
			BarcodeScanReceiver scanReceiver,
			ScannerListChangedListener listChangedListener) {
		this.listChangedListener = listChangedListener;
		this.scanReceiver = scanReceiver;

		// Both candidate lists start empty, so neither loop runs and no scanner is selected here.
		List laserScanners = new ArrayList();
		List cameraScanners = new ArrayList();

		for (Object scannerObj : laserScanners) {
			BarcodeScanner scanner = (BarcodeScanner) scannerObj;

			scanner.init(context);

			if (!scanner.isAvailable()) {
				// An unavailable laser scanner stays subscribed, so scannerAvailabilityChanged can
				// adopt it later.
				scanner.setScannerAvailabilityListener(this);
			} else {
				Log.d("ScannerManager", scanner.getClass().getSimpleName() + " is available");

				scanners.add(scanner);
				laserScanner = scanner;
				scanner.setBarcodeScanReceiver(scanReceiver);
				scanner.setGS1BarcodeToUnprocessed(false);
				// Only the first available laser scanner is used, and later candidates are not
				// initialized.
				break;
			}
		}

		for (Object cameraScannerObj : cameraScanners) {
			CameraBarcodeScanner scanner = (CameraBarcodeScanner) cameraScannerObj;

			scanner.init(context);
			if (scanner.isAvailable()) {
				scanners.add(scanner);
				cameraScanner = scanner;
				scanner.setBarcodeScanReceiver(scanReceiver);
				// Only the first available camera scanner is used. UPC-E values arrive processed.
				scanner.setUPCEValueToUnProcessed(false);
				break;
			}
		}

	}

	/**
	 * @return The laser scanner being used on this device
	 */
	public BarcodeScanner getLaserScanner() {
		return laserScanner;
	}

	/**
	 * @return The camera scanner being used on this device
	 */
	public CameraBarcodeScanner getCameraScanner() {
		return cameraScanner;
	}

	/**
	 * Adopts a non-camera scanner that became available as the laser scanner
	 * if none is set yet, and notifies the list changed listener.
	 * 
	 * @see ScannerAvailabilityListener#scannerAvailabilityChanged(BarcodeScanner,
	 *      boolean)
	 */
	@Override
	public void scannerAvailabilityChanged(BarcodeScanner scanner, boolean isAvailable) {
		// Only a non-camera scanner that becomes available is adopted, and only while no laser
		// scanner is set. Later ones are ignored.
		if ((!(scanner instanceof CameraBarcodeScanner)) && (laserScanner == null) && (isAvailable)) {
			laserScanner = scanner;
			scanners.add(scanner);
			scanner.setBarcodeScanReceiver(scanReceiver);

			if (listChangedListener != null) {
				listChangedListener.scannerListChanged(scanners);
			}
		}
	}

	/**
	 * Generates a scan through scan receiver with the given barcode value and
	 * barcode type
	 * 
	 * @param barCodeValue
	 *            The value returned by this mock scan
	 * @param barCodeType
	 *            The barcode type returned by this mock scan
	 */
	public void mockScan(String barCodeValue, String barCodeType) {
		if (scanReceiver != null) {
			// Mock scans carry a timestamp of 0 rather than the current time.
			scanReceiver.barcodeScanReceived(barCodeValue, barCodeType, 0);
		} else {
			Log.e("BarcodeScannerManager", "Null scan receiver in mockScan.");
		}
	}

	/*
	 * Sets the barcodeScanReceiver inside this manager
	 */
	public void setBarcodeScanReceiver(BarcodeScanReceiver scanReceiver) {
		this.scanReceiver = scanReceiver;
	}
}
