package com.wm.barcodescanner;

import java.util.List;

/**
 * A listener which listens for changes in what scanners are available
 * 
 */
public interface ScannerListChangedListener {

	/**
	 * Called when a new BarcodeScanner is added to the list of available
	 * scanners
	 * 
	 * @param availableScanners
	 *            The new list of available scanners
	 */
	public void scannerListChanged(List<BarcodeScanner> availableScanners);

}
